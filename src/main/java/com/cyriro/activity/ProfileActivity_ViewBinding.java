/*
 * Binds ProfileActivity's account screen: the constructor fills the activity's toolbar, account
 * cards, header and text fields from the given root view and attaches click handlers for the
 * avatar, restore-or-upgrade, logout/create-account, change-email and change-password controls.
 * The sign-up button is optional and bound only if the layout contains it, and it calls the same
 * handler as logout/create-account. unbind() clears every activity field, detaches each listener
 * and skips the sign-up button when it was never found; it throws if called twice.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;
import com.cyriro.view.ProfileView;

public final class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Holds the profile view as a plain View for the listener alongside the typed activity field, so
   * unbind() can detach the listener after nulling the field.
   */
  private View avatarView;
  private View restoreOrUpgradeButton, logoutCreateAccountButton, changeEmailButton, changePasswordButton, signUpButton;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootAccountInformation = Utils.findRequiredViewAsType(view, R.id.root_account_information, "field 'rootAccountInformation'", ViewGroup.class);
    target.accountCardAnonUser = Utils.findRequiredViewAsType(view, R.id.accountCardAnonUser, "field 'accountCardAnonUser'", ViewGroup.class);
    // The view with id accountCard lands in accountCardNonAnonUser, so field names and ids differ
    // here.
    target.accountCardNonAnonUser = Utils.findRequiredViewAsType(view, R.id.accountCard, "field 'accountCardNonAnonUser'", ViewGroup.class);
    avatarView = Utils.findRequiredView(view, R.id.profileRelativeLayout, "field 'profileLayout' and method 'onAvatarImageViewClicked'");
    // castView reuses the view already found above rather than searching again, and throws
    // IllegalStateException if it is not a ProfileView.
    target.profileLayout = Utils.castView(avatarView, R.id.profileRelativeLayout, "field 'profileLayout'", ProfileView.class);

    avatarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAvatarImageViewClicked();
      }
    });
    target.textUsernameHeader = Utils.findRequiredViewAsType(view, R.id.text_username_header, "field 'textUsernameHeader'", TextView.class);
    target.emailRoot = Utils.findRequiredViewAsType(view, R.id.emailRoot, "field 'emailRoot'", ViewGroup.class);
    target.textAccountType = Utils.findRequiredViewAsType(view, R.id.text_account_type, "field 'textAccountType'", TextView.class);
    target.textUsername = Utils.findRequiredViewAsType(view, R.id.text_username, "field 'textUsername'", TextView.class);
    target.textAccountStatus = Utils.findRequiredViewAsType(view, R.id.text_account_status, "field 'textAccountStatus'", TextView.class);
    restoreOrUpgradeButton = Utils.findRequiredView(view, R.id.restoreOrUpgradeTextView, "field 'buttonRestoreOrUpgrade' and method 'onRestoreOrUpgradeClicked'");
    // The same view serves as the TextView field and as the click source for
    // onRestoreOrUpgradeClicked.
    target.buttonRestoreOrUpgrade = Utils.castView(restoreOrUpgradeButton, R.id.restoreOrUpgradeTextView, "field 'buttonRestoreOrUpgrade'", TextView.class);

    restoreOrUpgradeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRestoreOrUpgradeClicked();
      }
    });
    logoutCreateAccountButton = Utils.findRequiredView(view, R.id.button_logout_create_account, "field 'buttonLogoutCreateAccount'");
    target.buttonLogoutCreateAccount = Utils.castView(logoutCreateAccountButton, R.id.button_logout_create_account, "field 'buttonLogoutCreateAccount'", Button.class);

    logoutCreateAccountButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Calls onLogoutCreateAccount, the same handler the optional sign-up button uses below.
        target.onLogoutCreateAccount();
      }
    });
    changeEmailButton = Utils.findRequiredView(view, R.id.button_change_email, "method 'onChangeEmailClicked'");

    changeEmailButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChangeEmailClicked();
      }
    });
    changePasswordButton = Utils.findRequiredView(view, R.id.button_change_password, "method 'onChangePasswordClicked'");

    changePasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onChangePasswordClicked();
      }
    });
    // Plain findViewById returns null when the id is absent, so this button, unlike the others,
    // may be missing without an error.
    signUpButton = view.findViewById(R.id.button_sign_up);
    if (signUpButton != null) {

      signUpButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onLogoutCreateAccount();
        }
      });
    }
  }

  @Override public void unbind() {
    ProfileActivity target = this.target;
    // Throws on a second call, since target is nulled just below and every view field after it is
    // already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rootAccountInformation = null;
    target.accountCardAnonUser = null;
    target.accountCardNonAnonUser = null;
    target.profileLayout = null;
    target.textUsernameHeader = null;
    target.emailRoot = null;
    target.textAccountType = null;
    target.textUsername = null;
    target.textAccountStatus = null;
    target.buttonRestoreOrUpgrade = null;
    target.buttonLogoutCreateAccount = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    restoreOrUpgradeButton.setOnClickListener(null);
    restoreOrUpgradeButton = null;
    logoutCreateAccountButton.setOnClickListener(null);
    logoutCreateAccountButton = null;
    changeEmailButton.setOnClickListener(null);
    changeEmailButton = null;
    changePasswordButton.setOnClickListener(null);
    changePasswordButton = null;
    // Needed because the constructor left signUpButton null when the layout has no such view.
    if (signUpButton != null) {
      signUpButton.setOnClickListener(null);
      signUpButton = null;
    }
  }
}

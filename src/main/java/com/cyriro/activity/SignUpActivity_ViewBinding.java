/*
 * Binds the sign-up screen: three layout views go into activity fields, six views get click
 * handlers, and the password field gets an editor-action handler. The constructor resolves every
 * id against source and throws if any is absent or mistyped. unbind then clears the fields and
 * every listener, and it may run only once.
 */
package com.cyriro.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to detect a repeat call.
   */
  private SignUpActivity target;

  private View viewFacebook;

  private View viewTwitter;

  private View viewLogin;

  private View viewAlreadyHaveAccount;

  private View viewTermsOfService;

  private View viewPrivacyPolicy;

  /**
   * Held as a View but cast to TextView in both the constructor and unbind, so the cast throws
   * ClassCastException if the layout puts another view type under text_password.
   */
  private View viewPassword;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    View view;
    // Click-only: no activity field is bound for this view.
    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'onFacebookClicked'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_twitter, "method 'onTwitterClicked'");
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_already_have_account, "method 'onAlreadyHaveAccount'");
    viewAlreadyHaveAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlreadyHaveAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_terms_of_service, "method 'onTermsOfServiceClicked'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy_policy, "method 'onPrivacyPolicyClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    // findRequiredView checks presence but not type; the TextView cast on the next line is what
    // enforces the type.
    view = Utils.findRequiredView(source, R.id.text_password, "method 'onPasswordEntered'");
    viewPassword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // actionId and event are ignored, so the handler runs for every editor action; its boolean
        // tells TextView whether the action was consumed, and false lets the default handling run.
        return target.onPasswordEntered();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.textInputLayoutEmail = null;
    target.textInputLayoutPassword = null;

    // Clearing the click listeners and dropping the references means the views no longer hold the
    // activity through the anonymous listeners.
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewAlreadyHaveAccount.setOnClickListener(null);
    viewAlreadyHaveAccount = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    ((TextView) viewPassword).setOnEditorActionListener(null);
    // The editor-action listener is cleared through the same TextView cast used to set it;
    // clearing the click listener would not remove it.
    viewPassword = null;
  }
}

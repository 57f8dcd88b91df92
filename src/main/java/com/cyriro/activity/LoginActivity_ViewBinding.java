/*
 * Binds the toolbar and the two TextInputLayouts of a LoginActivity, wires six buttons to click
 * handlers, and wires the password field to an editor-action handler. The seven interactive views
 * are held only in this object, not in the activity, so unbind can remove every listener it set
 * after nulling the three activity fields.
 */
package com.cyriro.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View facebookButton;
  private View twitterButton;
  private View forgotPasswordButton;
  private View termsOfServiceButton;
  private View privacyPolicyButton;
  private View loginButton;
  /**
   * Typed as View but must be a TextView at runtime, since both the constructor and unbind cast
   * it.
   */
  private View passwordText;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    // Each of the six buttons follows the same steps: required lookup, a reference kept for
    // unbind, and a debounced listener that calls a handler taking no arguments.
    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'onFacebookClicked'");
    facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_twitter, "method 'onTwitterClicked'");
    twitterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPasswordClicked'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onForgotPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_terms_of_service, "method 'onTermsOfServiceClicked'");
    termsOfServiceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTermsOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy_policy, "method 'onPrivacyPolicyClicked'");
    privacyPolicyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPrivacyPolicyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClicked'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onLoginClicked();
      }
    });
    // The lookup throws if text_password is absent; the cast below throws ClassCastException
    // unless the view is a TextView or a subclass such as EditText.
    view = Utils.findRequiredView(source, R.id.text_password, "method 'onPasswordEntered'");
    passwordText = view;
    ((TextView) view).setOnEditorActionListener(new OnEditorActionListener() {
      // The action id and key event are ignored, so every editor action reaches onPasswordEntered.
      // Returning true tells the TextView the action was consumed; returning false leaves the
      // default handling in place.
      @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return target.onPasswordEntered();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // After the first unbind target is null, so a second call throws instead of touching the
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textInputLayoutEmail = null;
    target.textInputLayoutPassword = null;

    // Passing null to each setter detaches the listener, so the views no longer reference the
    // activity through the anonymous classes.
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    twitterButton.setOnClickListener(null);
    twitterButton = null;
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
    termsOfServiceButton.setOnClickListener(null);
    termsOfServiceButton = null;
    privacyPolicyButton.setOnClickListener(null);
    privacyPolicyButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    ((TextView) passwordText).setOnEditorActionListener(null);
    // The editor listener is cleared through the same TextView cast, because
    // setOnEditorActionListener exists only on TextView.
    passwordText = null;
  }
}

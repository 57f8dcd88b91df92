/*
 * Wires LoginSignUpActivity to its layout: the constructor finds the toolbar and three buttons
 * under the given root view, stores two of them on the activity and routes each button's clicks to
 * an activity handler. unbind() clears those fields and detaches every listener, and may run only
 * once.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class LoginSignUpActivity_ViewBinding implements Unbinder {
  private LoginSignUpActivity target;

  /**
   * Kept apart from the activity field so unbind() can still detach the listener after that field
   * is nulled.
   */
  private View continueWithoutLoggingInButton;
  private View loginButton, signUpButton;

  public LoginSignUpActivity_ViewBinding(final LoginSignUpActivity target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws IllegalStateException quoting this description if the layout lacks the id, so a
    // missing view fails at bind time.
    continueWithoutLoggingInButton = Utils.findRequiredView(view, R.id.button_continue_without_logging_in, "field 'buttonContinueWithoutLoggingIn' and method 'onContinueWithoutLoggingIn'");
    target.buttonContinueWithoutLoggingIn = continueWithoutLoggingInButton;

    // Debounced, so a rapid double tap runs the handler once.
    continueWithoutLoggingInButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContinueWithoutLoggingIn();
      }
    });
    loginButton = Utils.findRequiredView(view, R.id.button_login, "method 'onLoginClick'");

    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLoginClick();
      }
    });

    signUpButton = Utils.findRequiredView(view, R.id.button_sign_up, "method 'onSignUpClicked'");

    signUpButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
  }

  @Override public void unbind() {
    LoginSignUpActivity target = this.target;
    // A second call fails here instead of dereferencing the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonContinueWithoutLoggingIn = null;

    continueWithoutLoggingInButton.setOnClickListener(null);
    continueWithoutLoggingInButton = null;

    loginButton.setOnClickListener(null);
    loginButton = null;

    signUpButton.setOnClickListener(null);
    signUpButton = null;
  }
}

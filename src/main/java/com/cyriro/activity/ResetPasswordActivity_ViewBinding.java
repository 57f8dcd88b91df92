/*
 * Binds ResetPasswordActivity's toolbar, email input layout and progress view into its fields and
 * gives two ways to submit: a click on the send-reset-link button calls onResetClicked, and an
 * editor action on the email field calls onResetEntered. unbind() clears the fields, removes both
 * listeners and throws if already cleared.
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

public final class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View sendResetLinkButton, emailField;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(view, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.progress = Utils.findRequiredView(view, R.id.progress, "field 'progress'");
    sendResetLinkButton = Utils.findRequiredView(view, R.id.button_send_reset_link, "method 'onResetClicked'");

    sendResetLinkButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onResetClicked();
      }
    });
    // This id must be a TextView, since the cast below fails with ClassCastException otherwise.
    emailField = Utils.findRequiredView(view, R.id.text_email, "method 'onResetEntered'");

    ((TextView)emailField).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The handler's boolean is returned as-is; true tells the framework the editor action was
        // consumed.
        return target.onResetEntered();
      }
    });
  }

  @Override public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textInputLayoutEmail = null;
    target.progress = null;

    sendResetLinkButton.setOnClickListener(null);
    sendResetLinkButton = null;
    ((TextView)emailField).setOnEditorActionListener(null);
    emailField = null;
  }
}

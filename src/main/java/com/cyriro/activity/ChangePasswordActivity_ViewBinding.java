/*
 * Fills the toolbar and the current, new and confirmation password inputs of the password-change
 * screen from a root view; unbind nulls all four fields and may run only once.
 */
package com.cyriro.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or wrongly typed view throws, which leaves
    // the later fields unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textCurrentPassword = Utils.findRequiredViewAsType(source, R.id.text_current_password, "field 'textCurrentPassword'", TextInputLayout.class);
    target.textNewPassword = Utils.findRequiredViewAsType(source, R.id.text_new_password, "field 'textNewPassword'", TextInputLayout.class);
    target.textConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.text_confirm_new_password, "field 'textConfirmNewPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat unbind hit the check above and throw
    // instead of nulling the fields a second time.
    this.target = null;

    target.toolbar = null;
    target.textCurrentPassword = null;
    target.textNewPassword = null;
    target.textConfirmNewPassword = null;
  }
}

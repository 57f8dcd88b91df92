/*
 * Fills the toolbar and the two email input fields of the email-change screen from a root view,
 * and nulls them again when unbind is called.
 */
package com.cyriro.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing any
    // of these views fails at bind time rather than on first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textNewEmail = Utils.findRequiredViewAsType(source, R.id.text_new_email, "field 'textNewEmail'", TextInputLayout.class);
    target.textConfirmNewEmail = Utils.findRequiredViewAsType(source, R.id.text_confirm_new_email, "field 'textConfirmNewEmail'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangeEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textNewEmail = null;
    target.textConfirmNewEmail = null;
  }
}

/*
 * Assigns ReminderFrequencyActivity's toolbar from the given root view, failing with
 * IllegalStateException if the id is missing or not a Toolbar; unbind() nulls that field and
 * throws on a second call.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ReminderFrequencyActivity_ViewBinding implements Unbinder {
  private ReminderFrequencyActivity target;

  public ReminderFrequencyActivity_ViewBinding(ReminderFrequencyActivity target,
      View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    ReminderFrequencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

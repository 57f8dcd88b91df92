/*
 * Ties a DashboardItemViewHolder to its exam percent and title text views, found by id inside
 * source, and clears both on unbind.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class DashboardItemViewHolder_ViewBinding implements Unbinder {
  private DashboardItemViewHolder target;

  public DashboardItemViewHolder_ViewBinding(DashboardItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView fails here, with the quoted field name in the
    // error.
    target.textExamPercent = Utils.findRequiredViewAsType(source, R.id.text_exam_percent, "field 'textExamPercent'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textExamPercent = null;
    target.textTitle = null;
  }
}

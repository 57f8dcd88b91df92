/*
 * Ties an ExamViewHolder to its date and percent text views, found by id inside source; unbind
 * clears them.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamViewHolder_ViewBinding implements Unbinder {
  private ExamViewHolder target;

  public ExamViewHolder_ViewBinding(ExamViewHolder target, View source) {
    this.target = target;

    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textPercent = Utils.findRequiredViewAsType(source, R.id.text_percent, "field 'textPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a repeat unbind is caught by this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.textPercent = null;
  }
}

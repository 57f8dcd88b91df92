/*
 * Ties a PastExamViewHolder to its exam percent and title text views, found by id inside source,
 * and clears both fields on unbind.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class PastExamViewHolder_ViewBinding implements Unbinder {
  private PastExamViewHolder target;

  public PastExamViewHolder_ViewBinding(PastExamViewHolder target, View source) {
    this.target = target;

    target.examPercentTextView = Utils.findRequiredViewAsType(source, R.id.exam_percent_text_view, "field 'examPercentTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PastExamViewHolder target = this.target;
    // Unbind works once: the holder reference is gone after the first call, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.examPercentTextView = null;
    target.titleTextView = null;
  }
}

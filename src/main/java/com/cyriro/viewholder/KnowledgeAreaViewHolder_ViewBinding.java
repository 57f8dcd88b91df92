/*
 * Ties a KnowledgeAreaViewHolder to the correct, exam percent, score status and title views of its
 * row, each found by id inside source; unbind drops the holder and clears all four fields, and a
 * second unbind throws.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class KnowledgeAreaViewHolder_ViewBinding implements Unbinder {
  private KnowledgeAreaViewHolder target;

  public KnowledgeAreaViewHolder_ViewBinding(KnowledgeAreaViewHolder target, View source) {
    this.target = target;

    target.correctTextView = Utils.findRequiredViewAsType(source, R.id.correct_text_view, "field 'correctTextView'", TextView.class);
    target.examPercentTextView = Utils.findRequiredViewAsType(source, R.id.exam_percent_text_view, "field 'examPercentTextView'", TextView.class);
    // The score status view is only required to be a View, so whatever view the layout uses for
    // this id is accepted.
    target.scoreStatusView = Utils.findRequiredViewAsType(source, R.id.score_status_view, "field 'scoreStatusView'", View.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    KnowledgeAreaViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctTextView = null;
    target.examPercentTextView = null;
    target.scoreStatusView = null;
    target.titleTextView = null;
  }
}

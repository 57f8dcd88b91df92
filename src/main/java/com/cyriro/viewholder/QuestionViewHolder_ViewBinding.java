/*
 * Ties a QuestionViewHolder to the current question indicator, flag icon, score status container
 * and title of its row, each found by id inside source; unbind drops the holder and clears all
 * four fields, and may run only once.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class QuestionViewHolder_ViewBinding implements Unbinder {
  private QuestionViewHolder target;

  public QuestionViewHolder_ViewBinding(QuestionViewHolder target, View source) {
    this.target = target;

    target.currentQuestionIndicator = Utils.findRequiredViewAsType(source, R.id.currentQuestionIndicator, "field 'currentQuestionIndicator'", View.class);
    target.flaggedQuestionIcon = Utils.findRequiredViewAsType(source, R.id.flaggedQuestionIcon, "field 'flaggedQuestionIcon'", ImageView.class);
    // Here the score status view must be a FrameLayout, not just any View as in the other holders,
    // or the lookup fails.
    target.scoreStatusView = Utils.findRequiredViewAsType(source, R.id.scoreStatusView, "field 'scoreStatusView'", FrameLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentQuestionIndicator = null;
    target.flaggedQuestionIcon = null;
    target.scoreStatusView = null;
    target.textTitle = null;
  }
}

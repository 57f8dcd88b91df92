/*
 * Ties an AnswerResultViewHolder to the views of its row: the constructor finds each view by id
 * inside source and stores it on the holder, and unbind clears those fields again. Each binding
 * serves one holder and can be unbound once.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class AnswerResultViewHolder_ViewBinding implements Unbinder {
  private AnswerResultViewHolder target;

  public AnswerResultViewHolder_ViewBinding(AnswerResultViewHolder target, View source) {
    this.target = target;

    target.iconAnswer = Utils.findRequiredViewAsType(source, R.id.icon_answer, "field 'iconAnswer'", ImageView.class);
    target.scoreStatusView = Utils.findRequiredViewAsType(source, R.id.score_status_view, "field 'scoreStatusView'", View.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerResultViewHolder target = this.target;
    // Calling unbind a second time fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconAnswer = null;
    target.scoreStatusView = null;
    target.textView = null;
  }
}

package com.cyriro.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

/**
 * Fills the holder's textTitle with the view whose id is text_title when constructed, failing at
 * once if that view is missing or not a TextView, and unbind clears it again.
 */
public final class KnowledgeAreaAdapter$ReviewAllQuestionsViewHolder_ViewBinding implements Unbinder {
  private KnowledgeAreaAdapter.ReviewAllQuestionsViewHolder target;

  public KnowledgeAreaAdapter$ReviewAllQuestionsViewHolder_ViewBinding(KnowledgeAreaAdapter.ReviewAllQuestionsViewHolder target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    KnowledgeAreaAdapter.ReviewAllQuestionsViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
  }
}

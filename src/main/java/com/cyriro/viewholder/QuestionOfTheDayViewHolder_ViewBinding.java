/*
 * Ties a QuestionOfTheDayViewHolder to its color view and its date and question text views, found
 * by id inside source; unbind drops the holder and clears all three fields.
 */
package com.cyriro.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class QuestionOfTheDayViewHolder_ViewBinding implements Unbinder {
  private QuestionOfTheDayViewHolder target;

  public QuestionOfTheDayViewHolder_ViewBinding(QuestionOfTheDayViewHolder target, View source) {
    this.target = target;

    // The color view only has to be a View; the two text lookups fail unless the layout has
    // TextViews under those ids.
    target.viewColor = Utils.findRequiredViewAsType(source, R.id.view_color, "field 'viewColor'", View.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'textQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionOfTheDayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.textDate = null;
    target.textQuestion = null;
  }
}

/*
 * Puts QuestionOfTheDayDetailActivity's toolbar into its field and sends clicks on the
 * show-explanation button to onShowExplanationClicked. unbind() clears the toolbar field, detaches
 * the listener and throws if the binding was already cleared.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class QuestionOfTheDayDetailActivity_ViewBinding implements Unbinder {
  private QuestionOfTheDayDetailActivity target;

  /**
   * Kept only so unbind() can remove its listener; the activity holds no reference to this button.
   */
  private View showExplanationButton;

  public QuestionOfTheDayDetailActivity_ViewBinding(final QuestionOfTheDayDetailActivity target,
      View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    showExplanationButton = Utils.findRequiredView(view, R.id.button_show_explanation, "method 'onShowExplanationClicked'");

    // Debounced, so a fast double tap calls the handler once.
    showExplanationButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShowExplanationClicked();
      }
    });
  }

  @Override public void unbind() {
    QuestionOfTheDayDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    showExplanationButton.setOnClickListener(null);
    showExplanationButton = null;
  }
}

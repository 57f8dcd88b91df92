/*
 * Wires the review-exam screen's views into the activity's fields and routes four clicks to its
 * handler methods, then undoes all of it on unbind. The constructor looks up each view by id in
 * the given root view and fails fast if one is absent or of the wrong type. It keeps the clickable
 * views in private fields so unbind can detach their listeners. unbind may be called only once per
 * binding.
 */
package com.cyriro.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ReviewExamActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private ReviewExamActivity target;

  /**
   * Kept only so unbind can remove the click listener, which captures target.
   */
  private View viewShowExplanation;

  private View viewFlagQuestion;

  private View viewPrev;

  private View viewNext;

  public ReviewExamActivity_ViewBinding(final ReviewExamActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Butter Knife puts the description string into the exception if the id is not found, so it
    // names both the field and the handler bound to this view.
    view = Utils.findRequiredView(source, R.id.showExplanationButton, "field 'buttonShowExplanation' and method 'onShowExplanationClicked'");
    target.buttonShowExplanation = Utils.castView(view, R.id.showExplanationButton, "field 'buttonShowExplanation'", Button.class);
    viewShowExplanation = view;
    // A debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowExplanationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flagQuestionButton, "field 'buttonFlagQuestion' and method 'onFlagQuestionClicked'");
    target.buttonFlagQuestion = Utils.castView(view, R.id.flagQuestionButton, "field 'buttonFlagQuestion'", Button.class);
    viewFlagQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlagQuestionClicked();
      }
    });
    target.textNext = Utils.findRequiredViewAsType(source, R.id.nextButtonTextView, "field 'textNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'buttonPrev' and method 'onPreviousClicked'");
    target.buttonPrev = Utils.castView(view, R.id.prevButton, "field 'buttonPrev'", LinearLayout.class);
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_questions, "field 'viewPager'", ViewPager.class);
    // Bound for its click only, so the activity gets no field for this view; prev, by contrast, is
    // also stored as buttonPrev.
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewExamActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.buttonShowExplanation = null;
    target.buttonFlagQuestion = null;
    target.textNext = null;
    target.buttonPrev = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbind.
    viewShowExplanation.setOnClickListener(null);
    viewShowExplanation = null;
    viewFlagQuestion.setOnClickListener(null);
    viewFlagQuestion = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}

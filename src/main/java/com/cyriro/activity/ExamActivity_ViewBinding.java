/*
 * Connects an ExamActivity to the views in its layout and clears those links again. The
 * constructor looks up each required view by id in source, stores it in the activity's fields, and
 * attaches click listeners that forward to the activity's handler methods. The five clickable
 * views are also kept in this object's own fields, so unbind can still detach their listeners
 * after it has nulled the activity's fields. Construction needs a source that already contains the
 * layout, and unbind may run only once.
 */
package com.cyriro.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its "already cleared" marker.
   */
  private ExamActivity target;

  /**
   * These five references let unbind remove listeners; for the next button this is the only
   * reference, since it is bound to a method and never to an activity field.
   */
  private View showExplanationButton;
  private View flagQuestionButton;
  private View submitButton;
  private View prevButton;
  private View nextButton;

  /**
   * Each findRequired... call throws if the id is absent from source, and the ...AsType and
   * castView calls throw if the view has another class. A layout missing any of these ids
   * therefore fails here, not later with a null field; the quoted strings only feed the error
   * message.
   */
  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textExamTimer = Utils.findRequiredViewAsType(source, R.id.examTimerTextView, "field 'textExamTimer'", TextView.class);
    target.iconPause = Utils.findRequiredViewAsType(source, R.id.icon_pause, "field 'iconPause'", ImageView.class);
    // The view found here serves twice: it is cast to Button for the activity field and, uncast,
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.showExplanationButton, "field 'buttonShowExplanation' and method 'onShowExplanationClicked'");
    target.buttonShowExplanation = Utils.castView(view, R.id.showExplanationButton, "field 'buttonShowExplanation'", Button.class);
    showExplanationButton = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap
    // calls onShowExplanationClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShowExplanationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flagQuestionButton, "field 'buttonFlagQuestion' and method 'onFlagQuestionClicked'");
    target.buttonFlagQuestion = Utils.castView(view, R.id.flagQuestionButton, "field 'buttonFlagQuestion'", Button.class);
    flagQuestionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFlagQuestionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onSubmitClicked'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSubmitClicked();
      }
    });
    target.textNext = Utils.findRequiredViewAsType(source, R.id.nextButtonTextView, "field 'textNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'buttonPrev' and method 'onPreviousClicked'");
    // The previous control is cast to LinearLayout, not Button, so the layout must keep it as a
    // LinearLayout or a subclass, or castView throws.
    target.buttonPrev = Utils.castView(view, R.id.prevButton, "field 'buttonPrev'", LinearLayout.class);
    prevButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPreviousClicked();
      }
    });
    // Stored as a plain View with no class check, so any view type under this id is accepted.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_questions, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextClicked'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind finds target already null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textExamTimer = null;
    target.iconPause = null;
    target.buttonShowExplanation = null;
    target.buttonFlagQuestion = null;
    target.buttonSubmit = null;
    target.textNext = null;
    target.buttonPrev = null;
    target.progressBar = null;
    target.viewPager = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the activity
    // through the captured target.
    showExplanationButton.setOnClickListener(null);
    showExplanationButton = null;
    flagQuestionButton.setOnClickListener(null);
    flagQuestionButton = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    prevButton.setOnClickListener(null);
    prevButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
  }
}

/*
 * Fills ten view fields of an ExamMetricsDetailActivity from its layout and makes the retake-exam
 * view clickable, forwarding taps to onRetakeExamClicked. The clickable view is held only in this
 * object, because the activity has no field for it. unbind nulls the activity's fields, then uses
 * that held reference to detach the listener.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamMetricsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; its null value is what makes a second unbind
   * fail.
   */
  private ExamMetricsDetailActivity target;

  /**
   * Only reference to the root_retake_exam view, needed by unbind to remove its listener.
   */
  private View retakeExamButton;

  public ExamMetricsDetailActivity_ViewBinding(final ExamMetricsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textCorrectCount = Utils.findRequiredViewAsType(source, R.id.correctCountTextView, "field 'textCorrectCount'", TextView.class);
    target.textTotalCount = Utils.findRequiredViewAsType(source, R.id.totalCountTextView, "field 'textTotalCount'", TextView.class);
    // The total gauge must be a FrameLayout, while the correct gauge below is taken as a plain
    // View without a class check. Only the total gauge limits the view type the layout may use.
    target.totalQuestionsGauge = Utils.findRequiredViewAsType(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'", FrameLayout.class);
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.listKnowledgeAreas = Utils.findRequiredViewAsType(source, R.id.knowledgeAreaList, "field 'listKnowledgeAreas'", RecyclerView.class);
    target.textExamDate = Utils.findRequiredViewAsType(source, R.id.examDateTextView, "field 'textExamDate'", TextView.class);
    target.textExamScore = Utils.findRequiredViewAsType(source, R.id.examScoreNumberTextView, "field 'textExamScore'", TextView.class);
    target.textTimeOnExam = Utils.findRequiredViewAsType(source, R.id.timeOnExamNumberTextView, "field 'textTimeOnExam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_retake_exam, "method 'onRetakeExamClicked'");
    retakeExamButton = view;
    // The debouncing listener collapses a rapid double tap into one onRetakeExamClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRetakeExamClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExamMetricsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.textCorrectCount = null;
    target.textTotalCount = null;
    target.totalQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.listKnowledgeAreas = null;
    target.textExamDate = null;
    target.textExamScore = null;
    target.textTimeOnExam = null;

    // retakeExamButton is always set by the constructor, so it is non-null here on the one
    // permitted unbind.
    retakeExamButton.setOnClickListener(null);
    retakeExamButton = null;
  }
}

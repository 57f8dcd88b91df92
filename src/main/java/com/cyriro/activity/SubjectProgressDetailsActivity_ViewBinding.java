/*
 * Binds twelve views of the subject-progress details screen into activity fields and clears them
 * on unbind; no listeners are set. Lookups run in order against source and stop with an exception
 * at the first id that is missing or has the wrong type.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class SubjectProgressDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means unbinding already happened.
   */
  private SubjectProgressDetailsActivity target;

  public SubjectProgressDetailsActivity_ViewBinding(SubjectProgressDetailsActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textSubject = Utils.findRequiredViewAsType(source, R.id.text_subject, "field 'textSubject'", TextView.class);
    // The three gauges are looked up with findRequiredView and no type, so only their presence is
    // checked and the fields receive plain Views.
    target.totalQuestionsGauge = Utils.findRequiredView(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'");
    target.attemptedQuestionsGauge = Utils.findRequiredView(source, R.id.attemptedQuestionsGauge, "field 'attemptedQuestionsGauge'");
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.textCorrect = Utils.findRequiredViewAsType(source, R.id.text_correct, "field 'textCorrect'", TextView.class);
    target.textAttempted = Utils.findRequiredViewAsType(source, R.id.text_attempted, "field 'textAttempted'", TextView.class);
    target.textRemaining = Utils.findRequiredViewAsType(source, R.id.text_remaining, "field 'textRemaining'", TextView.class);
    target.textAverageScore = Utils.findRequiredViewAsType(source, R.id.text_average_score, "field 'textAverageScore'", TextView.class);
    target.textExamsTaken = Utils.findRequiredViewAsType(source, R.id.text_exams_taken, "field 'textExamsTaken'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectProgressDetailsActivity target = this.target;
    if (target == null) {
      // Throws IllegalStateException on a second call because the first call nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets the activity release these views; any use of them after unbind sees
    // null.
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.textSubject = null;
    target.totalQuestionsGauge = null;
    target.attemptedQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.textCorrect = null;
    target.textAttempted = null;
    target.textRemaining = null;
    target.textAverageScore = null;
    target.textExamsTaken = null;
    target.list = null;
  }
}

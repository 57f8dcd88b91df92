/*
 * Fills QuestionOfTheDayHistoryActivity's fields from the given root view: toolbar,
 * pull-to-refresh container, two gauge views, four statistic labels, the questions container and
 * its list. No listeners are attached, so unbind() only sets each of the ten fields back to null,
 * throwing if it has already run.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class QuestionOfTheDayHistoryActivity_ViewBinding implements Unbinder {
  private QuestionOfTheDayHistoryActivity target;

  public QuestionOfTheDayHistoryActivity_ViewBinding(QuestionOfTheDayHistoryActivity target,
      View view) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The total gauge must be a FrameLayout, while the correct gauge below is taken as a plain
    // View with no type check.
    target.totalQuestionsGauge = Utils.findRequiredViewAsType(view, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'", FrameLayout.class);
    target.correctQuestionsGauge = Utils.findRequiredView(view, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.textCorrect = Utils.findRequiredViewAsType(view, R.id.text_correct, "field 'textCorrect'", TextView.class);
    target.textAttempted = Utils.findRequiredViewAsType(view, R.id.text_attempted, "field 'textAttempted'", TextView.class);
    target.textPercentCorrect = Utils.findRequiredViewAsType(view, R.id.text_percent_correct, "field 'textPercentCorrect'", TextView.class);
    target.textCurrentStreak = Utils.findRequiredViewAsType(view, R.id.text_current_streak, "field 'textCurrentStreak'", TextView.class);
    target.rootQuestions = Utils.findRequiredViewAsType(view, R.id.root_questions, "field 'rootQuestions'", ViewGroup.class);
    // The id list maps to listQuestions and must be a RecyclerView or binding fails with
    // IllegalStateException.
    target.listQuestions = Utils.findRequiredViewAsType(view, R.id.list, "field 'listQuestions'", RecyclerView.class);
  }

  @Override public void unbind() {
    QuestionOfTheDayHistoryActivity target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled, so a second call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.totalQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.textCorrect = null;
    target.textAttempted = null;
    target.textPercentCorrect = null;
    target.textCurrentStreak = null;
    target.rootQuestions = null;
    target.listQuestions = null;
  }
}

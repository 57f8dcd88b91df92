/*
 * Binds eight views of an ExamHistoryActivity layout into the activity's fields and nulls them
 * again in unbind. No listeners are attached, so the only state this object keeps is the target
 * reference, which marks whether unbind has already run.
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
import com.cyriro.view.ExamMetricsGraphView;

public final class ExamHistoryActivity_ViewBinding implements Unbinder {
  private ExamHistoryActivity target;

  /**
   * Every id is resolved inside source. A missing id or a view of the wrong class throws at once,
   * with the field name in the message. rootPastExams accepts any ViewGroup, so its container type
   * in the layout can change without breaking this lookup.
   */
  public ExamHistoryActivity_ViewBinding(ExamHistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.graphView = Utils.findRequiredViewAsType(source, R.id.examGraphView, "field 'graphView'", ExamMetricsGraphView.class);
    target.textExamsTakenCount = Utils.findRequiredViewAsType(source, R.id.examsTakenCountTextView, "field 'textExamsTakenCount'", TextView.class);
    target.textAverageScoreNumber = Utils.findRequiredViewAsType(source, R.id.averageScoreNumberTextView, "field 'textAverageScoreNumber'", TextView.class);
    target.rootGraph = Utils.findRequiredViewAsType(source, R.id.graphFrameLayout, "field 'rootGraph'", FrameLayout.class);
    target.rootPastExams = Utils.findRequiredViewAsType(source, R.id.root_past_exams, "field 'rootPastExams'", ViewGroup.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamHistoryActivity target = this.target;
    // After the first unbind target is null, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.graphView = null;
    target.textExamsTakenCount = null;
    target.textAverageScoreNumber = null;
    target.rootGraph = null;
    target.rootPastExams = null;
    target.list = null;
  }
}

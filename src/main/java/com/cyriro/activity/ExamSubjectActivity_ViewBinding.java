/*
 * Binds nine views of an ExamSubjectActivity (date, time, counts, subject score, two gauges and a
 * list) into its fields, and nulls them all on unbind. No click handling is set up.
 */
package com.cyriro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamSubjectActivity_ViewBinding implements Unbinder {
  private ExamSubjectActivity target;

  public ExamSubjectActivity_ViewBinding(ExamSubjectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textExamDate = Utils.findRequiredViewAsType(source, R.id.text_exam_date, "field 'textExamDate'", TextView.class);
    target.textExamTime = Utils.findRequiredViewAsType(source, R.id.text_exam_time, "field 'textExamTime'", TextView.class);
    target.textCorrect = Utils.findRequiredViewAsType(source, R.id.text_correct, "field 'textCorrect'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    target.textSubjectScore = Utils.findRequiredViewAsType(source, R.id.text_subject_score, "field 'textSubjectScore'", TextView.class);
    // Both gauges are fetched as plain Views with no class check, so the layout may use any view
    // type for them.
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.totalQuestionsGauge = Utils.findRequiredView(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'");
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamSubjectActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textExamDate = null;
    target.textExamTime = null;
    target.textCorrect = null;
    target.textTotal = null;
    target.textSubjectScore = null;
    target.correctQuestionsGauge = null;
    target.totalQuestionsGauge = null;
    target.list = null;
  }
}

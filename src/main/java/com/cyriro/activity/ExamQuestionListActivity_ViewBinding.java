/*
 * Binds the toolbar and question list of an ExamQuestionListActivity, and nulls both on unbind.
 */
package com.cyriro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamQuestionListActivity_ViewBinding implements Unbinder {
  private ExamQuestionListActivity target;

  public ExamQuestionListActivity_ViewBinding(ExamQuestionListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looks up the generic R.id.list only within source, so it finds this layout's list even
    // though other screens' lookups here use the same id; the view must be a RecyclerView.
    target.listQuestions = Utils.findRequiredViewAsType(source, R.id.list, "field 'listQuestions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamQuestionListActivity target = this.target;
    // target doubles as the "already cleared" flag, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listQuestions = null;
  }
}

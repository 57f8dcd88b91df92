/*
 * Binds the question list and its empty-state text from a root view into the fragment's fields;
 * unbind nulls them and throws if called twice.
 */
package com.cyriro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamQuestionsFragment_ViewBinding implements Unbinder {
	private ExamQuestionsFragment target;

	public ExamQuestionsFragment_ViewBinding(ExamQuestionsFragment target, View source) {
		this.target = target;

		// Uses the generic list id, so the layout must give its RecyclerView exactly that id.
		target.listQuestions = Utils.findRequiredViewAsType(source, R.id.list, "field 'listQuestions'", RecyclerView.class);
		target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
	}

	@Override
	public void unbind() {
		ExamQuestionsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listQuestions = null;
		target.textEmpty = null;
	}
}

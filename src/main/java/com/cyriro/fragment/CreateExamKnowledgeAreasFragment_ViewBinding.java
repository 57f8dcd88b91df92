/*
 * Finds the knowledge-area recycler view by the createExamRecyclerView id and stores it on the
 * fragment; unbind clears that one field.
 */
package com.cyriro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class CreateExamKnowledgeAreasFragment_ViewBinding implements Unbinder {
	private CreateExamKnowledgeAreasFragment target;

	public CreateExamKnowledgeAreasFragment_ViewBinding(CreateExamKnowledgeAreasFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.createExamRecyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		CreateExamKnowledgeAreasFragment target = this.target;
		// Throws if unbind already ran for this binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}

/*
 * Finds the two radio buttons that choose when answers are shown, at the end or as the user goes,
 * and stores them on the fragment; unbind clears both.
 */
package com.cyriro.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class CreateExamTestModeFragment_ViewBinding implements Unbinder {
	private CreateExamTestModeFragment target;

	public CreateExamTestModeFragment_ViewBinding(CreateExamTestModeFragment target, View source) {
		this.target = target;

		// Throws if the id is missing or the view is not a RadioButton, and no check listener is
		// registered here.
		target.buttonShowAtTheEnd = Utils.findRequiredViewAsType(source, R.id.radio_show_at_end, "field 'buttonShowAtTheEnd'", RadioButton.class);
		target.buttonShowAsIGo = Utils.findRequiredViewAsType(source, R.id.radio_show_as_i_go, "field 'buttonShowAsIGo'", RadioButton.class);
	}

	@Override
	public void unbind() {
		CreateExamTestModeFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.buttonShowAtTheEnd = null;
		target.buttonShowAsIGo = null;
	}
}

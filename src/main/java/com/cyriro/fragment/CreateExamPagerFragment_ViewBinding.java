/*
 * Binds the exam creation pager by finding the view pager, the next-button label, the next and
 * previous buttons and the page indicator in a root view and storing them on the fragment. unbind
 * nulls all five fields once.
 */
package com.cyriro.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.commit451.inkpageindicator.InkPageIndicator;
import com.cyriro.R;

public final class CreateExamPagerFragment_ViewBinding implements Unbinder {
	private CreateExamPagerFragment target;

	public CreateExamPagerFragment_ViewBinding(CreateExamPagerFragment target, View source) {
		this.target = target;

		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
		target.textNext = Utils.findRequiredViewAsType(source, R.id.nextButtonTextView, "field 'textNext'", TextView.class);
		// Taken as plain Views with no type check, so any view type under these ids is accepted,
		// and no click listener is attached here.
		target.buttonNext = Utils.findRequiredView(source, R.id.nextButton, "field 'buttonNext'");
		target.buttonPrev = Utils.findRequiredView(source, R.id.prevButton, "field 'buttonPrev'");
		target.inkPageIndicator = Utils.findRequiredViewAsType(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
	}

	@Override
	public void unbind() {
		CreateExamPagerFragment target = this.target;
		// A repeat call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pager = null;
		target.textNext = null;
		target.buttonNext = null;
		target.buttonPrev = null;
		target.inkPageIndicator = null;
	}
}

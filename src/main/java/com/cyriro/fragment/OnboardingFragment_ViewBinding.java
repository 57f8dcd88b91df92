/*
 * Binds the onboarding page's title and body text views from a root view onto the fragment; unbind
 * nulls both and may run only once.
 */
package com.cyriro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class OnboardingFragment_ViewBinding implements Unbinder {
	private OnboardingFragment target;

	public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
		this.target = target;

		// Throws if textTitle is absent or is not a TextView.
		target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
		target.textBody = Utils.findRequiredViewAsType(source, R.id.textBody, "field 'textBody'", TextView.class);
	}

	@Override
	public void unbind() {
		OnboardingFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textTitle = null;
		target.textBody = null;
	}
}

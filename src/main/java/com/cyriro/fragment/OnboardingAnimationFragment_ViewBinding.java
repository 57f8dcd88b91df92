/*
 * Binds the parts of the onboarding animation from a root view onto the fragment's fields: three
 * data cards, a drop shadow, a hammer image, five white bars, a graph image and a circle. Only
 * lookups happen here, with no listeners attached. unbind nulls all twelve fields and throws if it
 * has already run.
 */
package com.cyriro.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class OnboardingAnimationFragment_ViewBinding implements Unbinder {
	private OnboardingAnimationFragment target;

	public OnboardingAnimationFragment_ViewBinding(OnboardingAnimationFragment target, View source) {
		this.target = target;

		// The front card is a LinearLayout while the side cards are FrameLayouts, and each type
		// must match the layout or the lookup throws.
		target.frontDataCard = Utils.findRequiredViewAsType(source, R.id.front_data_card, "field 'frontDataCard'", LinearLayout.class);
		// Fetched as a plain View without a type check.
		target.dataCardDropShadow = Utils.findRequiredView(source, R.id.data_card_shadow, "field 'dataCardDropShadow'");
		target.rightDataCard = Utils.findRequiredViewAsType(source, R.id.right_data_card, "field 'rightDataCard'", FrameLayout.class);
		target.leftDataCard = Utils.findRequiredViewAsType(source, R.id.left_data_card, "field 'leftDataCard'", FrameLayout.class);
		target.hammer = Utils.findRequiredViewAsType(source, R.id.hammer, "field 'hammer'", ImageView.class);
		// The five bars are separate ids and fields, bound one by one in number order.
		target.whiteBarView1 = Utils.findRequiredView(source, R.id.white_bar1, "field 'whiteBarView1'");
        target.whiteBarView2 = Utils.findRequiredView(source, R.id.white_bar2, "field 'whiteBarView2'");
        target.whiteBarView3 = Utils.findRequiredView(source, R.id.white_bar3, "field 'whiteBarView3'");
        target.whiteBarView4 = Utils.findRequiredView(source, R.id.white_bar4, "field 'whiteBarView4'");
        target.whiteBarView5 = Utils.findRequiredView(source, R.id.white_bar5, "field 'whiteBarView5'");
		target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", ImageView.class);
		target.circle = Utils.findRequiredView(source, R.id.circle, "field 'circle'");
	}

	@Override
	public void unbind() {
		OnboardingAnimationFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.frontDataCard = null;
		target.dataCardDropShadow = null;
		target.rightDataCard = null;
		target.leftDataCard = null;
		target.hammer = null;
		target.whiteBarView1 = null;
        target.whiteBarView2 = null;
        target.whiteBarView3 = null;
        target.whiteBarView4 = null;
        target.whiteBarView5 = null;
		target.graph = null;
		target.circle = null;
	}
}

/*
 * Looks up the upgrade screen's views in a root view, stores them in the activity's fields, and
 * wires debounced click handlers to its purchase and restore actions. unbind later nulls those
 * fields and detaches the listeners, and it may run only once, after the constructor.
 */
package com.cyriro.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.commit451.inkpageindicator.InkPageIndicator;
import com.cyriro.R;

public final class UpgradeActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses null here to detect a second call.
	 */
	private UpgradeActivity target;

	/**
	 * Kept only so unbind can remove the click listener, since the activity has no field for this
	 * view.
	 */
	private View viewButtonPurchase;
	private View viewTextRestorePurchase;

	/**
	 * Each lookup throws if the id is missing from source or the view has the wrong type, so a
	 * layout lacking any of these ids fails here, and fields bound before the failing line stay
	 * set.
	 */
	public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
		target.textOneTimePayment = Utils.findRequiredViewAsType(source, R.id.text_one_time_payment, "field 'textOneTimePayment'",
				TextView.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.inkPageIndicator = Utils.findRequiredViewAsType(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'",
				InkPageIndicator.class);
		View view = Utils.findRequiredView(source, R.id.button_purchase, "method 'onPurchaseUpgradeClicked'");
		viewButtonPurchase = view;
		// The anonymous listener captures target, so the view keeps the activity reachable until
		// unbind clears the listener.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onPurchaseUpgradeClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.text_restore_purchase, "method 'onRestorePurchaseClicked'");
		viewTextRestorePurchase = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onRestorePurchaseClicked();
			}
		});
	}

	@Override
	public void unbind() {
		UpgradeActivity target = this.target;
		// A second unbind finds null and throws instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.titleTextView = null;
		target.textOneTimePayment = null;
		target.viewPager = null;
		target.inkPageIndicator = null;

		viewButtonPurchase.setOnClickListener(null);
		viewButtonPurchase = null;
		viewTextRestorePurchase.setOnClickListener(null);
		viewTextRestorePurchase = null;
	}
}

/*
 * Binds the upgrade success screen by finding the toolbar and two buttons in a root view and
 * storing them on the activity. Debounced clicks on the buttons go to its create-account and
 * go-to-dashboard handlers, and unbind reverses this once by nulling the fields and removing both
 * listeners.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class UpgradeSuccessActivity_ViewBinding implements Unbinder {
	private UpgradeSuccessActivity target;

	private View viewButtonCreateAccount;
	private View viewButtonGoToDashboard;

	public UpgradeSuccessActivity_ViewBinding(final UpgradeSuccessActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// One lookup serves both the field and the click handler, so a missing id fails with a
		// message naming both.
		View view = Utils.findRequiredView(source, R.id.button_create_account, "field 'buttonCreateAccount' and method 'onCreateAccountClicked'");
		// castView throws if the found view is not a Button.
		target.buttonCreateAccount = Utils.castView(view, R.id.button_create_account, "field 'buttonCreateAccount'", Button.class);
		viewButtonCreateAccount = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onCreateAccountClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_go_to_dashboard, "field 'buttonGoToDashboard' and method 'onGoToDashboardClicked'");
		// Assigned without a cast, unlike the create-account button above.
		target.buttonGoToDashboard = view;
		viewButtonGoToDashboard = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onGoToDashboardClicked();
			}
		});
	}

	@Override
	public void unbind() {
		UpgradeSuccessActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.buttonCreateAccount = null;
		target.buttonGoToDashboard = null;

		// Removing the listeners drops the handlers that capture the activity.
		viewButtonCreateAccount.setOnClickListener(null);
		viewButtonCreateAccount = null;
		viewButtonGoToDashboard.setOnClickListener(null);
		viewButtonGoToDashboard = null;
	}
}

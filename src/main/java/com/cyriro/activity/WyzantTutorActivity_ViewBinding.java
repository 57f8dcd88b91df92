/*
 * Binds the tutor list screen by looking up its toolbar, swipe-refresh container, recycler view
 * and empty-state text in a root view and storing them on the activity. It registers no listeners,
 * so unbind only nulls these four fields.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class WyzantTutorActivity_ViewBinding implements Unbinder {
	private WyzantTutorActivity target;

	/**
	 * Any missing id or mismatched type throws here, before the activity can use the fields.
	 */
	public WyzantTutorActivity_ViewBinding(WyzantTutorActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.emptyWyzantTextView = Utils.findRequiredViewAsType(source, R.id.emptyWyzantTextView, "field 'emptyWyzantTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		WyzantTutorActivity target = this.target;
		// Throws on a second call because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
		target.emptyWyzantTextView = null;
	}
}

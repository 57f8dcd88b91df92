/*
 * Looks up the tutor detail screen's toolbar and recycler view in a root view and stores them on
 * the activity; unbind nulls both fields and throws if it has already run.
 */
package com.cyriro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class WyzantTutorDetailActivity_ViewBinding implements Unbinder {
	private WyzantTutorDetailActivity target;

	public WyzantTutorDetailActivity_ViewBinding(WyzantTutorDetailActivity target, View source) {
		this.target = target;

		// Throws if the toolbar id is absent from source or its view is not a Toolbar.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		WyzantTutorDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.recyclerView = null;
	}
}

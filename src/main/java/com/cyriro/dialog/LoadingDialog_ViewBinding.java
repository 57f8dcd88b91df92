/*
 * Binds the loading dialog's logo image and loading text from its root view into the dialog's
 * fields, with no listeners; unbind nulls both and may run once.
 */
package com.cyriro.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class LoadingDialog_ViewBinding implements Unbinder {
	private LoadingDialog target;

	public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
		this.target = target;

		target.iconLogo = Utils.findRequiredViewAsType(source, R.id.icon_logo, "field 'iconLogo'", ImageView.class);
		target.textLoading = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'textLoading'", TextView.class);
	}

	@Override
	public void unbind() {
		LoadingDialog target = this.target;
		// Guards against a repeat unbind on the same binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iconLogo = null;
		target.textLoading = null;
	}
}

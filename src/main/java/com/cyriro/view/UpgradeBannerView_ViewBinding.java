/*
 * Binds UpgradeBannerView's background FrameLayout and title TextView from their ids, and clears
 * both on unbind(). A missing id or a wrong view type throws during construction.
 */
package com.cyriro.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class UpgradeBannerView_ViewBinding implements Unbinder {
  private UpgradeBannerView target;

  public UpgradeBannerView_ViewBinding(UpgradeBannerView target, View source) {
    this.target = target;

    // The field is typed FrameLayout, so the view with this id must be a FrameLayout or a subclass
    // of it.
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", FrameLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.upgradeTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.titleTextView = null;
  }
}

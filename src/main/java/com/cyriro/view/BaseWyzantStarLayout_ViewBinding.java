/*
 * Fills the five ImageView fields of BaseWyzantStarLayout, imageView0 through imageView4, from
 * matching resource ids under source. unbind() nulls all five again. Each lookup is required, so
 * one missing id or a view that is not an ImageView makes the constructor throw.
 */
package com.cyriro.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

/**
 * Unlike the other bindings in this package, this class is not final.
 */
public class BaseWyzantStarLayout_ViewBinding implements Unbinder {
  private BaseWyzantStarLayout target;

  public BaseWyzantStarLayout_ViewBinding(BaseWyzantStarLayout target, View source) {
    this.target = target;

    target.imageView0 = Utils.findRequiredViewAsType(source, R.id.imageView0, "field 'imageView0'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseWyzantStarLayout target = this.target;
    // This throws on a second call, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView0 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
  }
}

/*
 * Binds the toolbar, tab layout and view pager of an ExamMetricsCategoryActivity into its fields
 * and nulls all three on unbind; no listeners are involved.
 */
package com.cyriro.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamMetricsCategoryActivity_ViewBinding implements Unbinder {
  private ExamMetricsCategoryActivity target;

  /**
   * R.id.tabs and R.id.view_pager must exist in source as a TabLayout and a ViewPager, or the
   * lookups throw.
   */
  public ExamMetricsCategoryActivity_ViewBinding(ExamMetricsCategoryActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExamMetricsCategoryActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}

/*
 * Looks up the page indicator and view pager inside the given root view and assigns them to
 * OnboardingActivity's fields, failing with IllegalStateException if either id is absent or of the
 * wrong type; unbind() nulls both fields and throws if called twice.
 */
package com.cyriro.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.commit451.inkpageindicator.InkPageIndicator;
import com.cyriro.R;

public final class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  public OnboardingActivity_ViewBinding(OnboardingActivity target, View view) {
    this.target = target;

    target.inkPageIndicator = Utils.findRequiredViewAsType(view, R.id.ink_pager_indicator, "field 'inkPageIndicator'", InkPageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    OnboardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inkPageIndicator = null;
    target.viewPager = null;
  }
}

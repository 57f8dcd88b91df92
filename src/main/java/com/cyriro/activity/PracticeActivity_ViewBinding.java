/*
 * Adds PracticeActivity's toolbar, tab strip and pager to whatever the base navigation binding
 * sets up: the superclass binds first, then this class fills its own fields. unbind() clears these
 * three fields before handing off to the superclass's unbind().
 */
package com.cyriro.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.cyriro.R;
import com.lanvivex.beeper.BeeperViewPager;

public final class PracticeActivity_ViewBinding extends BaseNavigationActivity_ViewBinding {
  /**
   * The parent binding's target is private, so this level keeps its own typed reference.
   */
  private PracticeActivity target;

  public PracticeActivity_ViewBinding(PracticeActivity target, View view) {
    super(target, view);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", BeeperViewPager.class);
  }

  @Override public void unbind() {
    PracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Called last so the subclass fields are cleared first, mirroring the constructor's order in
    // reverse.
    super.unbind();
  }
}

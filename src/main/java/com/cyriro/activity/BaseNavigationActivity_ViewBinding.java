/*
 * Looks up the drawer layout and navigation view under a root view and stores them in the
 * activity's fields, then clears those fields on unbind. The dashboard binding runs this
 * constructor first and this unbind last.
 */
package com.cyriro.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public class BaseNavigationActivity_ViewBinding implements Unbinder {
  private BaseNavigationActivity target;

  public BaseNavigationActivity_ViewBinding(BaseNavigationActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    BaseNavigationActivity target = this.target;
    // A second unbind fails fast, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
  }
}

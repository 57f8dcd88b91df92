/*
 * Binds four views of the subject-progress screen into activity fields and clears them again on
 * unbind, without attaching any listener. Each lookup throws if the id is missing or the view has
 * a different type.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;
import com.lanvivex.togglebuttonlayout.ToggleButtonLayout;

public final class SubjectProgressActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind sees null and throws.
   */
  private SubjectProgressActivity target;

  public SubjectProgressActivity_ViewBinding(SubjectProgressActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.toggleSort = Utils.findRequiredViewAsType(source, R.id.toggle_sort, "field 'toggleSort'", ToggleButtonLayout.class);
  }

  @Override
  public void unbind() {
    SubjectProgressActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the binding no longer refers to the activity.
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.list = null;
    target.toggleSort = null;
  }
}

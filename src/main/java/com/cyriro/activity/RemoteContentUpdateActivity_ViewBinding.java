/*
 * Sends every click on RemoteContentUpdateActivity's root view to onRootClicked through a
 * debounced listener, and stores nothing on the activity. unbind() removes that listener, drops
 * the view reference and throws IllegalStateException if run twice.
 */
package com.cyriro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class RemoteContentUpdateActivity_ViewBinding implements Unbinder {
  private RemoteContentUpdateActivity target;

  private View rootView;

  public RemoteContentUpdateActivity_ViewBinding(final RemoteContentUpdateActivity target,
      View view) {
    this.target = target;

    rootView = Utils.findRequiredView(view, R.id.root, "method 'onRootClicked'");

    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
  }

  @Override public void unbind() {
    // The null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}

/*
 * Makes the root view of a LoadExamActivity layout clickable, forwarding debounced taps to
 * onRootClicked. No activity fields are bound, so unbind only has to detach that listener and drop
 * its reference.
 */
package com.cyriro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class LoadExamActivity_ViewBinding implements Unbinder {
  private LoadExamActivity target;

  /**
   * Only reference to the clickable root, kept so unbind can remove the listener.
   */
  private View rootView;

  public LoadExamActivity_ViewBinding(final LoadExamActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root, "method 'onRootClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRootClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Works on the field directly, since there are no activity fields to clear; null still marks a
    // finished unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}

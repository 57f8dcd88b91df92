/*
 * Connects PassExamActivity's layout clicks to its handlers: the root view and the close button
 * both call onRootClicked, while the three answer buttons each call their own method. No view is
 * stored on the activity; the binding keeps every view itself so unbind() can detach the listeners
 * and drop the references. unbind() may run once, since the null target marks it as done.
 */
package com.cyriro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class PassExamActivity_ViewBinding implements Unbinder {
  private PassExamActivity target;

  private View rootView;
  private View closeButton, notGreatButton, passedButton, notSureButton;

  public PassExamActivity_ViewBinding(final PassExamActivity target, View view) {
    this.target = target;

    rootView = Utils.findRequiredView(view, R.id.root, "method 'onRootClicked'");

    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    // Shares onRootClicked with the root view, so tapping close or anywhere on the background has
    // the same effect.
    closeButton = Utils.findRequiredView(view, R.id.button_close, "method 'onRootClicked'");

    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    notGreatButton = Utils.findRequiredView(view, R.id.button_not_great, "method 'onNotGreatClicked'");

    notGreatButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNotGreatClicked();
      }
    });

    passedButton = Utils.findRequiredView(view, R.id.button_passed, "method 'onPassedClicked'");

    passedButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPassedClicked();
      }
    });
    notSureButton = Utils.findRequiredView(view, R.id.button_not_sure, "method 'onNotSureClicked'");

    notSureButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNotSureClicked();
      }
    });
  }

  @Override public void unbind() {
    // Unlike most bindings here, there are no activity fields to clear, so only the listeners are
    // detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rootView.setOnClickListener(null);
    rootView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    notGreatButton.setOnClickListener(null);
    notGreatButton = null;
    passedButton.setOnClickListener(null);
    passedButton = null;
    notSureButton.setOnClickListener(null);
    notSureButton = null;
  }
}

/*
 * Routes clicks in PassFailureActivity's layout to its handlers: the root view, the
 * back-to-studying button and the close button all call onRootClicked, and the remaining two
 * buttons call their own methods. The binding stores no views on the activity; it keeps each one
 * so that unbind() can detach its listener. unbind() may run once per binding.
 */
package com.cyriro.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class PassFailureActivity_ViewBinding implements Unbinder {
  private PassFailureActivity target;

  private View rootView;
  private View backToStudyingButton, closeButton, dropUsALineButton, helpfulStudyInformationButton;

  public PassFailureActivity_ViewBinding(final PassFailureActivity target, View view) {
    this.target = target;

    rootView = Utils.findRequiredView(view, R.id.root, "method 'onRootClicked'");

    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    // Three views share onRootClicked, so any change to that handler affects going back, closing
    // and tapping the background alike.
    backToStudyingButton = Utils.findRequiredView(view, R.id.button_back_to_studying, "method 'onRootClicked'");

    backToStudyingButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    closeButton = Utils.findRequiredView(view, R.id.button_close, "method 'onRootClicked'");

    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    // findRequiredView throws IllegalStateException naming this description if the id is absent
    // from the layout.
    dropUsALineButton = Utils.findRequiredView(view, R.id.button_drop_us_a_line, "method 'onDropUsALineClicked'");

    dropUsALineButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onDropUsALineClicked();
      }
    });
    helpfulStudyInformationButton = Utils.findRequiredView(view, R.id.button_helpful_study_information, "method 'onHelpfulStudyInformationClicked'");

    helpfulStudyInformationButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHelpfulStudyInformationClicked();
      }
    });
  }

  @Override public void unbind() {
    // The target null check is the only guard; a second call throws before touching the
    // already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rootView.setOnClickListener(null);
    rootView = null;

    backToStudyingButton.setOnClickListener(null);
    backToStudyingButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    dropUsALineButton.setOnClickListener(null);
    dropUsALineButton = null;
    helpfulStudyInformationButton.setOnClickListener(null);
    helpfulStudyInformationButton = null;
  }
}

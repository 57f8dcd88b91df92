/*
 * Binds PassSuccessActivity's message text and other-apps list into its fields and routes clicks:
 * the root view and close button both call onRootClicked, and the how-you-did button calls its own
 * handler. unbind() nulls the activity fields, detaches each listener and throws if called again.
 */
package com.cyriro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.commit451.adapterlayout.AdapterLinearLayout;
import com.cyriro.R;

public final class PassSuccessActivity_ViewBinding implements Unbinder {
  private PassSuccessActivity target;

  private View rootView;
  private View closeButton, howYouDidButton;

  public PassSuccessActivity_ViewBinding(final PassSuccessActivity target, View view) {
    this.target = target;

    target.textMessage = Utils.findRequiredViewAsType(view, R.id.text_message, "field 'textMessage'", TextView.class);
    // Checked as AdapterLinearLayout; a view of another type under this id fails with
    // IllegalStateException at bind time.
    target.listOtherApps = Utils.findRequiredViewAsType(view, R.id.list_other_apps, "field 'listOtherApps'", AdapterLinearLayout.class);
    rootView = Utils.findRequiredView(view, R.id.root, "method 'onRootClicked'");

    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    // Close and a tap on the background share onRootClicked, so they behave the same.
    closeButton = Utils.findRequiredView(view, R.id.button_close, "method 'onRootClicked'");

    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRootClicked();
      }
    });
    howYouDidButton = Utils.findRequiredView(view, R.id.button_how_you_did, "method 'onHowYouDidClicked'");

    howYouDidButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHowYouDidClicked();
      }
    });
  }

  @Override public void unbind() {
    PassSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields below be cleared after this.target is nulled.
    this.target = null;

    target.textMessage = null;
    target.listOtherApps = null;

    rootView.setOnClickListener(null);
    rootView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    howYouDidButton.setOnClickListener(null);
    howYouDidButton = null;
  }
}

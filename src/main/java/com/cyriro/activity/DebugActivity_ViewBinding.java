/*
 * Binds the debug screen. The toolbar and a text view go into activity fields, and sixteen buttons
 * each get a debounced click listener that calls one no-argument handler on the activity. The
 * buttons are not stored in the activity; each is kept only in a private field here so unbind can
 * later remove its listener. unbind is single-use: it nulls the two activity fields and then
 * detaches every listener in the order they were attached.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as spent.
   */
  private DebugActivity target;

  /**
   * Each of these view fields holds one button only for listener removal in unbind. Adding a
   * button means adding a field, a lookup and a matching pair of lines in unbind.
   */
  private View viewButtonDoSomething;

  private View viewButtonForceDiscount;

  private View viewButtonTakeExam;

  private View viewButtonTakeExamWithPictures;

  private View viewButtonLogMetrics;

  private View viewButtonPrintUserId;

  private View viewButtonGetTwitterName;

  private View viewButtonGetFacebookName;

  private View viewButtonCheckForUpdateInBackground;

  private View viewButtonSync;

  private View viewButtonShowAllVersions;

  private View viewButtonAddQotd;

  private View viewButtonDeleteAppData;

  private View viewButtonClearMemoryCache;

  private View viewButtonClearUser;

  private View viewButtonDeleteUser;

  /**
   * target is final so the anonymous listeners below can capture it. They call it directly rather
   * than through this.target, so they keep working until their listener is removed.
   */
  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Only the toolbar and this text view are exposed to the activity as fields.
    target.textStuff = Utils.findRequiredViewAsType(source, R.id.text_stuff, "field 'textStuff'", TextView.class);
    View view;
    // Lookup messages name only the handler method, since none of these buttons has a field in the
    // activity; a missing id throws with that method named.
    view = Utils.findRequiredView(source, R.id.button_do_something, "method 'onDoSomething'");
    viewButtonDoSomething = view;
    // Debouncing suppresses rapid repeated taps, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoSomething();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_force_discount, "method 'onForceDiscount'");
    viewButtonForceDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForceDiscount();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_take_exam, "method 'onTakeExam'");
    viewButtonTakeExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakeExam();
      }
    });
    // The id and the handler name differ here: this button calls onExamOnlyPictures.
    view = Utils.findRequiredView(source, R.id.button_take_exam_with_pictures, "method 'onExamOnlyPictures'");
    viewButtonTakeExamWithPictures = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExamOnlyPictures();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_log_metrics, "method 'onLogMetrics'");
    viewButtonLogMetrics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogMetrics();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_print_user_id, "method 'onPrintUserId'");
    viewButtonPrintUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrintUserId();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_get_twitter_name, "method 'onGetTwitterName'");
    viewButtonGetTwitterName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetTwitterName();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_get_facebook_name, "method 'onGetFacebookName'");
    viewButtonGetFacebookName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetFacebookName();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_check_for_update_in_background, "method 'onCheckForUpdateInBackground'");
    viewButtonCheckForUpdateInBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckForUpdateInBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sync, "method 'onSync'");
    viewButtonSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_show_all_versions, "method 'onShowAllVersions'");
    viewButtonShowAllVersions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAllVersions();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_qotd, "method 'onAddQotd'");
    viewButtonAddQotd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddQotd();
      }
    });
    // This button's handler is onDelete, not a name derived from its id, so search by method name
    // when tracing it.
    view = Utils.findRequiredView(source, R.id.button_delete_app_data, "method 'onDelete'");
    viewButtonDeleteAppData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_memory_cache, "method 'onClearMemoryCache'");
    viewButtonClearMemoryCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearMemoryCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear_user, "method 'onClearUser'");
    viewButtonClearUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearUser();
      }
    });
    // This is the last listener attached, and unbind detaches it last as well.
    view = Utils.findRequiredView(source, R.id.button_delete_user, "method 'onDeleteUser'");
    viewButtonDeleteUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteUser();
      }
    });
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    // Guards against a second unbind; the first call has already nulled target and every view
    // field, so a repeat would otherwise reach null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textStuff = null;

    // Each listener is removed before its field is dropped; otherwise the button would still hold
    // a listener that refers to the activity.
    viewButtonDoSomething.setOnClickListener(null);
    viewButtonDoSomething = null;
    viewButtonForceDiscount.setOnClickListener(null);
    viewButtonForceDiscount = null;
    viewButtonTakeExam.setOnClickListener(null);
    viewButtonTakeExam = null;
    viewButtonTakeExamWithPictures.setOnClickListener(null);
    viewButtonTakeExamWithPictures = null;
    viewButtonLogMetrics.setOnClickListener(null);
    viewButtonLogMetrics = null;
    viewButtonPrintUserId.setOnClickListener(null);
    viewButtonPrintUserId = null;
    viewButtonGetTwitterName.setOnClickListener(null);
    viewButtonGetTwitterName = null;
    viewButtonGetFacebookName.setOnClickListener(null);
    viewButtonGetFacebookName = null;
    // Listeners are detached in attach order; the order has no effect beyond matching the
    // constructor.
    viewButtonCheckForUpdateInBackground.setOnClickListener(null);
    viewButtonCheckForUpdateInBackground = null;
    viewButtonSync.setOnClickListener(null);
    viewButtonSync = null;
    viewButtonShowAllVersions.setOnClickListener(null);
    viewButtonShowAllVersions = null;
    viewButtonAddQotd.setOnClickListener(null);
    viewButtonAddQotd = null;
    viewButtonDeleteAppData.setOnClickListener(null);
    viewButtonDeleteAppData = null;
    viewButtonClearMemoryCache.setOnClickListener(null);
    viewButtonClearMemoryCache = null;
    viewButtonClearUser.setOnClickListener(null);
    viewButtonClearUser = null;
    viewButtonDeleteUser.setOnClickListener(null);
    viewButtonDeleteUser = null;
  }
}

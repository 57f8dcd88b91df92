/*
 * Connects the settings screen's layout to the activity: fifteen views are stored into activity
 * fields, and ten clickable views are routed to handler methods. unbind reverses both. Each lookup
 * runs against the source root in the constructor and throws if the id is missing or the type does
 * not match, so the layout must contain every listed id. The ten private view fields exist so that
 * unbind can clear their click listeners. Binding and unbinding must each happen once, in that
 * order.
 */
package com.cyriro.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.commit451.untriggered.UntriggeredSwitchCompat;
import com.cyriro.R;
import com.cyriro.view.ProfileView;

public final class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; the null check there relies on this being cleared.
   */
  private SettingsActivity target;

  /**
   * This field and the nine below hold the clickable views so unbind can detach their listeners;
   * each listener captures the activity.
   */
  private View viewQotdNotificationTime;

  private View viewLogoutCreateAccount;

  private View viewAccountCard;

  private View viewQotdReminder;

  private View viewStudyReminderFrequency;

  private View viewStudyNotificationTime;

  private View viewScheduledExamDate;

  private View viewTermsOfService;

  private View viewPrivacyPolicy;

  private View viewResetProgress;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredViewAsType casts to ProfileView and throws if the layout declares a different
    // class under this id.
    target.profileView = Utils.findRequiredViewAsType(source, R.id.profileRelativeLayout, "field 'profileView'", ProfileView.class);
    target.profileNameTextView = Utils.findRequiredViewAsType(source, R.id.profileNameTextView, "field 'profileNameTextView'", TextView.class);
    target.textStudyNotificationTime = Utils.findRequiredViewAsType(source, R.id.studyNotificationTimeTextView, "field 'textStudyNotificationTime'", TextView.class);
    target.textStudyReminderFrequency = Utils.findRequiredViewAsType(source, R.id.studyReminderFrequencyTextView, "field 'textStudyReminderFrequency'", TextView.class);
    // Bound as a field only: this binding attaches no listener to the switch, and the separate
    // QOTDReminderButton view gets the click handler.
    target.switchQotdReminder = Utils.findRequiredViewAsType(source, R.id.QOTDReminderSwitch, "field 'switchQotdReminder'", UntriggeredSwitchCompat.class);
    View view;
    // The same view serves as both field and click target, and the description names both uses so
    // a missing id reports them together.
    view = Utils.findRequiredView(source, R.id.qotdNotificationTimeButton, "field 'buttonQotdNotificationTime' and method 'onQotdNotificationTimeClicked'");
    // Stored with no cast, so the field receives the view as a plain View.
    target.buttonQotdNotificationTime = view;
    viewQotdNotificationTime = view;
    // Debouncing means a fast double tap reaches onQotdNotificationTimeClicked once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQotdNotificationTimeClicked();
      }
    });
    target.textQotdNotificationTime = Utils.findRequiredViewAsType(source, R.id.qotdNotificationTimeTextView, "field 'textQotdNotificationTime'", TextView.class);
    target.textScheduledExamDate = Utils.findRequiredViewAsType(source, R.id.scheduledExamDateTextView, "field 'textScheduledExamDate'", TextView.class);
    // Looked up with findRequiredView and no type argument, so only the view's presence is checked
    // and the field receives a plain View.
    target.progressVersions = Utils.findRequiredView(source, R.id.progress_versions, "field 'progressVersions'");
    target.listVersions = Utils.findRequiredViewAsType(source, R.id.list_versions, "field 'listVersions'", RecyclerView.class);
    target.textVersions = Utils.findRequiredViewAsType(source, R.id.text_versions, "field 'textVersions'", TextView.class);
    target.textLastVersionCheck = Utils.findRequiredViewAsType(source, R.id.text_last_version_check, "field 'textLastVersionCheck'", TextView.class);
    // The view is cast to Button for the field, while the listener is set on the same uncast view.
    view = Utils.findRequiredView(source, R.id.button_logout_create_account, "field 'buttonLogoutCreateAccount' and method 'onLogoutCreateAccount'");
    target.buttonLogoutCreateAccount = Utils.castView(view, R.id.button_logout_create_account, "field 'buttonLogoutCreateAccount'", Button.class);
    viewLogoutCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutCreateAccount();
      }
    });
    // From here down, each view gets a handler but no activity field, so the activity cannot reach
    // these views through this binding.
    view = Utils.findRequiredView(source, R.id.accountCard, "method 'onAccountCardClicked'");
    viewAccountCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.QOTDReminderButton, "method 'onQotdReminderButtonClicked'");
    viewQotdReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQotdReminderButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.studyReminderFrequencyButton, "method 'onReminderFrequencyClicked'");
    viewStudyReminderFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReminderFrequencyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.studyNotificationTimeButton, "method 'onStudyNotificationTimeClicked'");
    viewStudyNotificationTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStudyNotificationTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_scheduled_exam_date, "method 'onScheduleExamDateClicked'");
    viewScheduledExamDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScheduleExamDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_terms_of_service, "method 'onTermsOfServiceClicked'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacy_policy, "method 'onPrivacyPolicyClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClicked();
      }
    });
    // Every click handler is a no-argument method on the activity; doClick ignores the clicked
    // view and does not pass it on.
    view = Utils.findRequiredView(source, R.id.button_reset_progress, "method 'onResetProgressClicked'");
    viewResetProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetProgressClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first so this binding no longer refers to the activity.
    this.target = null;

    // Resetting the activity's fields lets the views be released with the view tree; reading these
    // fields after unbind yields null.
    target.scrollView = null;
    target.toolbar = null;
    target.profileView = null;
    target.profileNameTextView = null;
    target.textStudyNotificationTime = null;
    target.textStudyReminderFrequency = null;
    target.switchQotdReminder = null;
    target.buttonQotdNotificationTime = null;
    target.textQotdNotificationTime = null;
    target.textScheduledExamDate = null;
    target.progressVersions = null;
    target.listVersions = null;
    target.textVersions = null;
    target.textLastVersionCheck = null;
    target.buttonLogoutCreateAccount = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity after unbind.
    viewQotdNotificationTime.setOnClickListener(null);
    viewQotdNotificationTime = null;
    viewLogoutCreateAccount.setOnClickListener(null);
    viewLogoutCreateAccount = null;
    viewAccountCard.setOnClickListener(null);
    viewAccountCard = null;
    viewQotdReminder.setOnClickListener(null);
    viewQotdReminder = null;
    viewStudyReminderFrequency.setOnClickListener(null);
    viewStudyReminderFrequency = null;
    viewStudyNotificationTime.setOnClickListener(null);
    viewStudyNotificationTime = null;
    viewScheduledExamDate.setOnClickListener(null);
    viewScheduledExamDate = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewResetProgress.setOnClickListener(null);
    viewResetProgress = null;
  }
}

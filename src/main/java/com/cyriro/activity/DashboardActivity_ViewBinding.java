/*
 * Extends the drawer binding to wire up the dashboard screen. The superclass binds the drawer and
 * navigation view; this constructor then fills the toolbar, refresh layout, counters, gauges,
 * swipe stack and list. It also attaches debounced click handlers to the two exam buttons and to
 * the days-until-exam card. Views with a handler are also kept in private fields so unbind can
 * detach their listeners, and unbind clears this class's state before delegating to the
 * superclass.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

import link.fls.swipestack.SwipeStack;

public final class DashboardActivity_ViewBinding extends BaseNavigationActivity_ViewBinding {
  /**
   * Shadows the superclass's target with the subtype so dashboard fields can be assigned; each
   * class clears its own copy on unbind.
   */
  private DashboardActivity target;

  /**
   * Held so unbind can detach the click listener; the days-until-exam card has no activity field,
   * so its private field here is the only reference to it.
   */
  private View viewButtonCustomExam;

  private View viewButtonPracticeExam;

  private View viewDaysUntilExamCard;

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    // Runs first so the drawer fields are bound before any dashboard view is looked up.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.textAttempted = Utils.findRequiredViewAsType(source, R.id.attemptedCountTextView, "field 'textAttempted'", TextView.class);
    target.textRemaining = Utils.findRequiredViewAsType(source, R.id.availableCountTextView, "field 'textRemaining'", TextView.class);
    target.textCorrect = Utils.findRequiredViewAsType(source, R.id.correctCountTextView, "field 'textCorrect'", TextView.class);
    // The gauges are bound as plain views with no type check, unlike the text views around them.
    target.totalQuestionsGauge = Utils.findRequiredView(source, R.id.totalQuestionsGauge, "field 'totalQuestionsGauge'");
    target.attemptedQuestionsGauge = Utils.findRequiredView(source, R.id.attemptedQuestionsGauge, "field 'attemptedQuestionsGauge'");
    target.correctQuestionsGauge = Utils.findRequiredView(source, R.id.correctQuestionsGauge, "field 'correctQuestionsGauge'");
    target.textQotdRemaining = Utils.findRequiredViewAsType(source, R.id.QOTDAnsweredRemainingTextView, "field 'textQotdRemaining'", TextView.class);
    target.textQotdTotal = Utils.findRequiredViewAsType(source, R.id.qotdTotalCorrectNumberTextView, "field 'textQotdTotal'", TextView.class);
    target.textDaysUntilExam = Utils.findRequiredViewAsType(source, R.id.daysUntilExamNumberTextView, "field 'textDaysUntilExam'", TextView.class);
    View view;
    // The view is fetched once, cast for the field, and reused for the listener, so the button
    // field and the click target are the same object.
    view = Utils.findRequiredView(source, R.id.button_custom_exam, "field 'buttonCustomExam' and method 'onCustomExamClicked'");
    target.buttonCustomExam = Utils.castView(view, R.id.button_custom_exam, "field 'buttonCustomExam'", Button.class);
    viewButtonCustomExam = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomExamClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_practice_exam, "field 'buttonPracticeExam' and method 'onStartPracticeExamClicked'");
    target.buttonPracticeExam = Utils.castView(view, R.id.button_practice_exam, "field 'buttonPracticeExam'", Button.class);
    viewButtonPracticeExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartPracticeExamClicked();
      }
    });
    target.swipeStack = Utils.findRequiredViewAsType(source, R.id.swipe_stack, "field 'swipeStack'", SwipeStack.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // This card gets a click handler but no activity field, which is why the lookup message names
    // only the method.
    view = Utils.findRequiredView(source, R.id.daysUntilExamCardView, "method 'onSetExamDayClicked'");
    viewDaysUntilExamCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetExamDayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.textAttempted = null;
    target.textRemaining = null;
    target.textCorrect = null;
    target.totalQuestionsGauge = null;
    target.attemptedQuestionsGauge = null;
    target.correctQuestionsGauge = null;
    target.textQotdRemaining = null;
    target.textQotdTotal = null;
    target.textDaysUntilExam = null;
    target.buttonCustomExam = null;
    target.buttonPracticeExam = null;
    target.swipeStack = null;
    target.list = null;

    // The anonymous listeners capture target, so they are removed here; left in place, they would
    // keep calling into the activity after its fields are null.
    viewButtonCustomExam.setOnClickListener(null);
    viewButtonCustomExam = null;
    viewButtonPracticeExam.setOnClickListener(null);
    viewButtonPracticeExam = null;
    viewDaysUntilExamCard.setOnClickListener(null);
    viewDaysUntilExamCard = null;

    // Runs last so the drawer fields are cleared after the dashboard's, mirroring the constructor
    // order.
    super.unbind();
  }
}

/*
 * Extends the base navigation binding: super binds its own views from the same source, then this
 * constructor fills six ExamReadinessActivity fields and attaches listeners to two buttons. unbind
 * clears this level's fields and listeners, then calls super.unbind so the base releases its
 * bindings. This class keeps its own private target, separate from the base class's, so each level
 * checks and clears its own.
 */
package com.cyriro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class ExamReadinessActivity_ViewBinding extends BaseNavigationActivity_ViewBinding {
  private ExamReadinessActivity target;

  private View findYourTutorButton;
  private View helpfulInformationButton;

  public ExamReadinessActivity_ViewBinding(final ExamReadinessActivity target, View source) {
    // The base binding resolves its views from source before this class binds any of its own.
    super(target, source);
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // progress is kept as a plain View, so any view type is accepted under this id.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.rootFindTutor = Utils.findRequiredViewAsType(source, R.id.root_find_tutor, "field 'rootFindTutor'", ViewGroup.class);
    // Bound to a method only; findYourTutorButton is the sole reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.button_find_your_tutor, "method 'onFindYourTutorClicked'");
    findYourTutorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFindYourTutorClicked();
      }
    });
    // Same pattern for the helpful-information button, forwarding debounced taps to
    // onHelpfulInformationClicked.
    view = Utils.findRequiredView(source, R.id.button_helpful_information, "method 'onHelpfulInformationClicked'");
    helpfulInformationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHelpfulInformationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExamReadinessActivity target = this.target;
    // On a repeat call this throws before super.unbind is reached, so the base is not asked to
    // clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.progress = null;
    target.textEmpty = null;
    target.list = null;
    target.rootFindTutor = null;

    findYourTutorButton.setOnClickListener(null);
    findYourTutorButton = null;
    helpfulInformationButton.setOnClickListener(null);
    helpfulInformationButton = null;

    // Runs after this level's cleanup, so the base releases its bindings last.
    super.unbind();
  }
}

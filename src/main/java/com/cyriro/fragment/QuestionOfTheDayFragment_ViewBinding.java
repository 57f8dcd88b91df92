/*
 * Connects QuestionOfTheDayFragment to its layout: the constructor stores seven required views in
 * fields of the fragment and wires two buttons to fragment methods through debounced listeners.
 * unbind() nulls those fields and detaches the listeners. A missing id or a view of the wrong type
 * makes the constructor throw.
 */
package com.cyriro.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class QuestionOfTheDayFragment_ViewBinding implements Unbinder {
  private QuestionOfTheDayFragment target;

  /**
   * These two buttons are bound only to methods and have no fragment field, so these references
   * are the only way unbind() can reach them.
   */
  private View viewPracticeExam;

  private View viewQotdHistory;

  public QuestionOfTheDayFragment_ViewBinding(final QuestionOfTheDayFragment target,
      View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.buttonSubmitShowExplanation = Utils.findRequiredViewAsType(source, R.id.showExplanationButton, "field 'buttonSubmitShowExplanation'", Button.class);
    target.rootEmpty = Utils.findRequiredViewAsType(source, R.id.root_empty, "field 'rootEmpty'", ViewGroup.class);
    target.iconEmpty = Utils.findRequiredViewAsType(source, R.id.icon_empty, "field 'iconEmpty'", ImageView.class);
    target.textTitleEmpty = Utils.findRequiredViewAsType(source, R.id.text_title_empty, "field 'textTitleEmpty'", TextView.class);
    target.textMessageEmpty = Utils.findRequiredViewAsType(source, R.id.text_message_empty, "field 'textMessageEmpty'", TextView.class);
    // findRequiredView alone is used here because no field needs a cast. The description names
    // only the method, for the error message.
    view = Utils.findRequiredView(source, R.id.practice_exam_button, "method 'onPracticeClicked'");
    viewPracticeExam = view;
    // The listener captures target, so a click after unbind() would still reach the fragment
    // unless the listener is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPracticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_qotd_history, "method 'onQotdHistoryClicked'");
    viewQotdHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQotdHistoryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionOfTheDayFragment target = this.target;
    // The null check makes unbind() one-shot: the second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.progress = null;
    target.buttonSubmitShowExplanation = null;
    target.rootEmpty = null;
    target.iconEmpty = null;
    target.textTitleEmpty = null;
    target.textMessageEmpty = null;

    // The listeners are set to null before the references are dropped, so the buttons stop holding
    // the fragment.
    viewPracticeExam.setOnClickListener(null);
    viewPracticeExam = null;
    viewQotdHistory.setOnClickListener(null);
    viewQotdHistory = null;
  }
}

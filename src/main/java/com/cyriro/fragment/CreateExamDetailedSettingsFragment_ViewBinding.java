/*
 * Binds the detailed exam settings page by looking up a swipe-refresh container, two switches, a
 * seek bar for the question count and three text views in a root view and storing them on the
 * fragment. No listeners are attached here, so any reaction to the switches or seek bar must be
 * set up by the fragment itself. unbind nulls all seven fields once and throws on a second call.
 */
package com.cyriro.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class CreateExamDetailedSettingsFragment_ViewBinding implements Unbinder {
	private CreateExamDetailedSettingsFragment target;

	/**
	 * Lookups run in order and each throws on a missing id or wrong type, so an exception leaves
	 * the earlier fields assigned and the later ones untouched.
	 */
	public CreateExamDetailedSettingsFragment_ViewBinding(CreateExamDetailedSettingsFragment target, View source) {
		this.target = target;

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.switchShowFlaggedQuestions = Utils.findRequiredViewAsType(source, R.id.showFlaggedQuestionsSwitch,
                "field 'switchShowFlaggedQuestions'", SwitchCompat.class);
		target.textShowFlaggedQuestions = Utils.findRequiredViewAsType(source, R.id.showFlaggedQuestionsTextView,
                "field 'textShowFlaggedQuestions'", TextView.class);
		target.switchTimer = Utils.findRequiredViewAsType(source, R.id.switch_timer, "field 'switchTimer'", SwitchCompat.class);
		target.textNumberOfQuestions = Utils.findRequiredViewAsType(source, R.id.numberOfQuestionsCountTextView,
                "field 'textNumberOfQuestions'", TextView.class);
		// Typed as the framework SeekBar, while both switches are SwitchCompat, and the layout
		// must match these types.
		target.seekBarQuestionCount = Utils.findRequiredViewAsType(source, R.id.questionCountSlider, "field 'seekBarQuestionCount'",
                SeekBar.class);
		target.textQuestionsAvailable = Utils.findRequiredViewAsType(source, R.id.questionsAvailableTextView, "field 'textQuestionsAvailable'",
                TextView.class);
	}

	@Override
	public void unbind() {
		CreateExamDetailedSettingsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so a repeat call hits the null check above.
		this.target = null;

		target.swipeRefreshLayout = null;
		target.switchShowFlaggedQuestions = null;
		target.textShowFlaggedQuestions = null;
		target.switchTimer = null;
		target.textNumberOfQuestions = null;
		target.seekBarQuestionCount = null;
		target.textQuestionsAvailable = null;
	}
}

/*
 * Binds the unlock screen, whose four clickable views are each followed by a TextView, into the
 * activity and routes each click to its handler. Each of the four clickable views is stored both
 * in an activity field and in a private field. unbind nulls the activity field and removes the
 * listener through the private one. Lookups throw on a missing or mistyped id, and unbind throws
 * if called twice.
 */
package com.cyriro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyriro.R;

public final class UnlockMoreActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state guards against a second unbind.
   */
  private UnlockMoreActivity target;

  /**
   * Private copies of the four click targets let unbind still reach them after the activity fields
   * are nulled.
   */
  private View viewFacebookLike;

  private View viewFacebookMention;

  private View viewFollowOnTwitter;

  private View viewRateUs;

  public UnlockMoreActivity_ViewBinding(final UnlockMoreActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.likeUsOnFacebookButton, "field 'buttonFacebookLike' and method 'onFacebookLikeClicked'");
    // Assigned without a cast, so the activity field receives a plain View.
    target.buttonFacebookLike = view;
    viewFacebookLike = view;
    // Debounced, so a quick double tap calls onFacebookLikeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLikeClicked();
      }
    });
    // The description string is used only in the exception message when the id is missing or the
    // view is not a TextView.
    target.textFacebookLikeQuestionAmount = Utils.findRequiredViewAsType(source, R.id.facebookLikesQuestionsAmountAvailableTextView, "field 'textFacebookLikeQuestionAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mentionUsOnFacebookButton, "field 'buttonMentionOnFacebook' and method 'onFacebookMentionClicked'");
    target.buttonMentionOnFacebook = view;
    viewFacebookMention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookMentionClicked();
      }
    });
    target.textFacebookMentionQuestionAmount = Utils.findRequiredViewAsType(source, R.id.facebookMentionQuestionsAmountAvailableTextView, "field 'textFacebookMentionQuestionAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followOnTwitterButton, "field 'buttonFollowOnTwitter' and method 'onFollowUsClicked'");
    target.buttonFollowOnTwitter = view;
    viewFollowOnTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowUsClicked();
      }
    });
    target.textTwitterFollowQuestionAmount = Utils.findRequiredViewAsType(source, R.id.twitterFollowQuestionsAmountAvailableTextView, "field 'textTwitterFollowQuestionAmount'", TextView.class);
    // Like the others, this handler takes no arguments, so the tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.rateUsButton, "field 'buttonRateUs' and method 'onRateButtonClicked'");
    target.buttonRateUs = view;
    viewRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateButtonClicked();
      }
    });
    target.textRateUsQuestionAmount = Utils.findRequiredViewAsType(source, R.id.rateUsQuestionsAmountAvailableTextView, "field 'textRateUsQuestionAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    UnlockMoreActivity target = this.target;
    if (target == null) {
      // A second call throws because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity fields are cleared first; the private view fields still hold the views, which
    // is what lets the listener removal below work.
    target.toolbar = null;
    target.buttonFacebookLike = null;
    target.textFacebookLikeQuestionAmount = null;
    target.buttonMentionOnFacebook = null;
    target.textFacebookMentionQuestionAmount = null;
    target.buttonFollowOnTwitter = null;
    target.textTwitterFollowQuestionAmount = null;
    target.buttonRateUs = null;
    target.textRateUsQuestionAmount = null;

    // Removing each listener drops the anonymous class that holds the activity.
    viewFacebookLike.setOnClickListener(null);
    viewFacebookLike = null;
    viewFacebookMention.setOnClickListener(null);
    viewFacebookMention = null;
    viewFollowOnTwitter.setOnClickListener(null);
    viewFollowOnTwitter = null;
    viewRateUs.setOnClickListener(null);
    viewRateUs = null;
  }
}

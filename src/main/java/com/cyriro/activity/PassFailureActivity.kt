/*
 * Follow-up for users who did not pass: offers a way to contact the team or open study tips,
 * tracks the choice, then closes itself with a fade.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.OnClick
import com.cyriro.R
import com.cyriro.util.FeedbackHelper

class PassFailureActivity : BaseActivity() {

  override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.activity_pass_failure, container, false)
  }

  override fun setupContent(view: View, savedInstanceState: Bundle?) {}

  /**
   * A tap on the background dismisses the screen without tracking anything.
   */
  @OnClick(R.id.root) fun onRootClicked() {
    finish()
  }

  @OnClick(R.id.drop_us_a_line) fun onDropUsALineClicked() {
    analytics.trackExitSurveyContact()

    // Hands off to the feedback helper, then closes this screen right away.
    FeedbackHelper.initialize(this)

    finish()
  }

  @OnClick(R.id.helpful_study_information) fun onHelpfulStudyInformationClicked() {
    analytics.trackExitSurveyHelpfulInfo()

    val intent = TipsActivity.createIntent(this)
    startActivity(intent)

    finish()
  }

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.do_nothing, R.anim.fade_out)
  }

  companion object {

    fun newIntent(context: Context): Intent {
      return Intent(context, PassFailureActivity::class.java)
    }
  }
}

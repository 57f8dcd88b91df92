/*
 * Exit survey asking whether the user passed the exam. Each answer is tracked in analytics, then
 * either opens the success or failure follow-up screen with a fade or, for not sure, schedules a
 * later prompt. Every path ends in finish, which is overridden to fade this screen out.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.OnClick
import com.cyriro.App
import com.cyriro.R
import com.cyriro.extensions.startWithFadeTransition
import com.cyriro.jobs.PromptPassFailJob
import java.util.concurrent.TimeUnit

class PassExamActivity : BaseActivity() {

  override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.activity_pass_exam, container, false)
  }

  override fun setupContent(view: View, savedInstanceState: Bundle?) {}

  /**
   * Tapping outside the answers closes the survey with nothing tracked.
   */
  @OnClick(R.id.root) fun onRootClicked() {
    finish()
  }

  @OnClick(R.id.not_great) fun onNotGreatClicked() {
    analytics.trackExitSurveyFailed()

    val intent = PassFailureActivity.newIntent(this)
    startWithFadeTransition(this, intent)

    finish()
  }

  @OnClick(R.id.passed) fun onPassedClicked() {
    analytics.trackExitSurveyPassed()

    val intent = PassSuccessActivity.createIntent(this)
    startWithFadeTransition(this, intent)

    finish()
  }

  @OnClick(R.id.not_sure) fun onNotSureClicked() {
    analytics.trackExitSurveyNotSure()

    // Example: a delay of 3 days schedules the job 259,200,000 ms from now.
    val days = App.instance.brandConfigHelper.getPromptDelayDays()
    PromptPassFailJob.scheduler.schedule(TimeUnit.DAYS.toMillis(days.toLong()))

    finish()
  }

  override fun finish() {
    super.finish()
    // do_nothing for the screen underneath and fade_out for this one, applied on every close.
    overridePendingTransition(R.anim.do_nothing, R.anim.fade_out)
  }

  companion object {

    fun newIntent(context: Context): Intent {
      return Intent(context, PassExamActivity::class.java)
    }
  }
}

/*
 * Hosts the practice screen: a two-page pager with an exam-builder tab and a question-of-the-day
 * tab, which a tab listener and a page listener keep in step in both directions. The builder page
 * needs premium access. Without it, selecting its tab opens the upgrade screen and falls back to
 * the other tab, the tab shows a lock icon, and swiping is turned off. At setup, and when the
 * builder page comes back into view, it asks the data store for an exam left in progress and
 * offers once to resume or discard it; the flag recording that survives state restores. Update
 * events from the event bus recompute the lock state.
 */
package com.cyriro.activity

import timber.log.Timber
import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.commit451.reptar.EmptyResultException
import com.parse.ParseObject
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.HomePagerAdapter
import com.cyriro.base.BaseDataHolder
import com.cyriro.config.ExamConfig
import com.cyriro.config.ExamDisplayConfig
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.findFirstUnanswered
import com.cyriro.fragment.CreateExamPagerFragment
import com.cyriro.model.ExamQuestions
import com.cyriro.util.EventBusHelper
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.versioning.UpdateError
import com.cyriro.versioning.UpdateNotice
import com.lanvivex.beeper.BeeperViewPager
import org.greenrobot.eventbus.Subscribe

class PracticeActivity : BaseNavigationActivity(), CreateExamPagerFragment.Listener {

    companion object {

        fun createIntent(context: Context, showQotd: Boolean = false): Intent {
            val intent = Intent(context, PracticeActivity::class.java)
            intent.putExtra("show_qotd", showQotd)
            return intent
        }
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: BeeperViewPager

    lateinit var pagerAdapter: HomePagerAdapter
    lateinit var tabExamBuilder: TabLayout.Tab
    lateinit var tabQotd: TabLayout.Tab

    // Tracks that we've asked the user about resuming an in-progress exam, so we don't keep asking them
    private var askedAboutInProgress = false

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_practice, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        // Written by createIntent; when the extra is absent this defaults to false.
        val showQotd = intent.getBooleanExtra("show_qotd", false)
        // Restoring the flag stops a recreated activity from offering the resume dialog a second
        // time.
        savedInstanceState?.let {
            askedAboutInProgress = it.getBoolean("asked_about_in_progress", false)
        }
        toolbar.setTitle(R.string.nav_practice)
        setupToolbar(toolbar)
        toolbar.setNavigationOnClickListener {
            openDrawer()
        }
        // Page 0 is the exam builder and page 1 the question of the day; both listeners rely on
        // this order.
        viewPager.addOnPageChangeListener(pageChangeListener)
        pagerAdapter = HomePagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter

        tabExamBuilder = tabLayout.newTab()
        tabExamBuilder.setTag("exam_builder")
        tabExamBuilder.setText(getString(R.string.exam_builder))
        tabLayout.addTab(tabExamBuilder)

        tabQotd = tabLayout.newTab()
        tabQotd.setTag("qotd")
        tabQotd.setText(getString(R.string.question_of_the_day))
        tabLayout.addTab(tabQotd)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Selecting the tab that is already selected ends here and does nothing, so the tab
            // and page listeners calling each other settle instead of looping.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Tabs are told apart by tag, not position. Example: a user without premium taps the
            // builder tab, the upgrade screen starts, and tabQotd.select() re-enters this listener
            // with "qotd", which keeps the pager on page 1.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabTag = tab.tag
                if (tabTag == "exam_builder") {
                    if (PremiumAccessHelper.hasPremiumAccess()) {
                        viewPager.setCurrentItem(0, true)
                    } else {
                        startActivity(UpgradeActivity.newIntent(this@PracticeActivity))
                        tabQotd.select()
                    }
                } else if (tabTag == "qotd") {
                    viewPager.setCurrentItem(1, true)
                }
            }
        })
        // Opened for the question of the day: the pager jumps to page 1 without animation and its
        // tab is selected.
        if (showQotd) {
            viewPager.setCurrentItem(1, false)
            tabQotd.select()
        }
        // Skipped after a restore in which the dialog was already shown.
        if (!askedAboutInProgress) {
            loadInProgressExam()
        }
        // Run on every setup so the icon and swipe state match current access before any update
        // event arrives.
        updateLockState()

        // Paired with the unregister in onDestroy.
        EventBusHelper.registerSubscriber(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("asked_about_in_progress", askedAboutInProgress)
    }

    override fun onDestroy() {
        // Unregistered before the superclass teardown, matching the registration in setupContent,
        // so no update events reach a destroyed activity.
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onStartClicked() {
        val config = ExamConfig.fromPrefs(prefs)
        // The display starts at question index 0 and shows the timer if the builder's timer switch is on.
        val displayConfig = ExamDisplayConfig.create(0, prefs.isShowTimer())
        val intent = LoadExamActivity.createIntentWithExam(this, config, displayConfig)
        val options = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
        startActivity(intent, options)
        // The builder's pager is reset 800 ms later, and only when the current page is the builder
        // fragment.
        val fragment = pagerAdapter.getCurrentFragment()
        if (fragment is CreateExamPagerFragment) {
            fragment.resetPagerDelayed(800L)
        }
    }

    private fun loadInProgressExam() {
        dataStore.inProgressExam().autoDisposeWithActivity(this).subscribe(object : BaseDataHolder<ExamQuestions>() {
            override fun onSuccess(examQuestions: ExamQuestions) {
                showResumeDialog(examQuestions)
            }

            override fun onError(e: Throwable) {
                // An empty result just means nothing is in progress; any other error is logged and
                // the data store's in-progress key is passed to App.popExtra.
                if (e is EmptyResultException) {
                    Timber.d("No exam in progress found")
                } else {
                    Timber.e(e)
                    App.instance.popExtra(dataStore.inProgressKey())
                }
            }
        })
    }

    private fun showResumeDialog(exam: ExamQuestions) {
        // Set before the dialog shows, so resuming, cancelling or dismissing all count as having
        // asked.
        askedAboutInProgress = true
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.resume_exam))
                .setMessage(getString(R.string.resume_exam_message))
                .setPositiveButton(getString(R.string.resume), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Resumes at the first unanswered question, with the timer shown no matter
                        // what the builder setting is.
                        val index = findFirstUnanswered(exam)
                        val displayConfig = ExamDisplayConfig.create(index, true)
                        val intent = ExamActivity.newIntent(this@PracticeActivity, exam.exam, exam.questions, displayConfig, false)
                        startActivity(intent)
                    }
                })
                .setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
                    ParseObject.unpinAllInBackground("InProgressExam")
                    ParseObject.unpinAllInBackground("InProgressExamQuestion")
                })
                .show()
    }

    fun updateLockState() {
        if (!PremiumAccessHelper.hasPremiumAccess()) {
            tabExamBuilder.setIcon(R.drawable.ic_lock_outline_white_24dp)
        } else {
            // The cast selects the Drawable overload of setIcon, so null clears the icon.
            tabExamBuilder.setIcon(null as Drawable?)
        }
        // Without premium, the pager cannot be swiped onto the builder page; selecting its tab is
        // handled by the tab listener instead.
        viewPager.swipeDisabled = !PremiumAccessHelper.hasPremiumAccess()
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Coming back to page 0 checks again for an in-progress exam until the user has been
            // asked once.
            if (position == 0) {
                tabExamBuilder.select()
                if (!askedAboutInProgress) {
                    loadInProgressExam()
                }
            } else {
                tabQotd.select()
            }
        }
    }

    @Subscribe
    fun onEvent(event: UpdateError) {
        // Both update events lead to the same recomputation of the lock from current premium
        // access.
        updateLockState()
    }

    @Subscribe
    fun onEvent(event: UpdateNotice) {
        updateLockState()
    }
}

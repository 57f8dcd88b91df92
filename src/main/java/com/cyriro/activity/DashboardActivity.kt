/*
 * Runs the home screen, which has a swipeable stack of one-off cards, a stats list and three
 * progress gauges for correct, attempted and remaining questions. setupContent wires the views and
 * registers for bus events; onResume then recomputes the exam countdown and daily-question text,
 * reloads stats in the background, maybe prompts for reminders, checks for question-set updates
 * and re-adds cards. Cards are keyed by a string id, and addCard skips ids already present, so
 * re-running populateDashboardCards on every resume does not duplicate them. Acting on or
 * dismissing a card writes a per-id flag to prefs or user metadata, which stops later populate
 * passes from adding it again. The update check either applies a smaller update in place or posts
 * a ManifestVersionPair, which the matching onEvent turns into a dialog.
 */
package com.cyriro.activity

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.parse.ParseUser
import com.cyriro.App
import com.cyriro.R
import com.cyriro.adapter.DashboardAdapter
import com.cyriro.adapter.LightGreyDividerDecoration
import com.cyriro.base.BaseDataHolder
import com.cyriro.model2.ExamHistory
import com.cyriro.model2.UserAppMetadata
import com.cyriro.extensions.applyToolbarElevation
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.isAnonymousUser
import com.cyriro.extensions.isEligibleForUpgrade
import com.cyriro.extensions.postOnMainThread
import com.cyriro.extensions.setTextColorRes
import com.cyriro.extensions.startWithFadeTransition
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.ui.GaugeAnimator
import com.cyriro.update.VersionFilter
import com.cyriro.util.DateUtils
import com.cyriro.util.EventBusHelper
import com.cyriro.util.ParseManager
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.ReminderHelper
import com.cyriro.util.ReminderScheduler
import com.cyriro.versioning.ManifestVersionPair
import com.cyriro.versioning.UpdateChannel
import com.cyriro.versioning.UpdateError
import com.cyriro.versioning.UpdateNotice
import com.cyriro.versioning.UpdateRequest
import com.cyriro.versioning.UpdateStatus
import com.cyriro.viewholder.DashboardCardViewHolder
import io.reactivex.Completable
import io.reactivex.Single
import link.fls.swipestack.SwipeStack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date
import java.util.concurrent.Callable

/**
 * Home screen with the swipeable dashboard cards and the question progress gauges.
 */
class DashboardActivity : BaseNavigationActivity() {

    @BindView(R.id.swipeRefreshLayout) lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.swipeStack) lateinit var swipeStack: SwipeStack
    @BindView(R.id.list) lateinit var list: RecyclerView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    @BindView(R.id.buttonCustomExam) lateinit var buttonCustomExam: Button
    @BindView(R.id.buttonPracticeExam) lateinit var buttonPracticeExam: Button

    /**
     * The total gauge's measured width is the full scale; the correct and attempted gauges are
     * animated to widths proportional to it in updateProgressGauges.
     */
    @BindView(R.id.totalQuestionsGauge) lateinit var totalQuestionsGauge: View
    @BindView(R.id.correctQuestionsGauge) lateinit var correctQuestionsGauge: View
    @BindView(R.id.attemptedQuestionsGauge) lateinit var attemptedQuestionsGauge: View
    @BindView(R.id.textCorrect) lateinit var textCorrect: TextView
    @BindView(R.id.textAttempted) lateinit var textAttempted: TextView
    @BindView(R.id.textRemaining) lateinit var textRemaining: TextView
    @BindView(R.id.textDaysUntilExam) lateinit var textDaysUntilExam: TextView
    @BindView(R.id.textQotdRemaining) lateinit var textQotdRemaining: TextView
    @BindView(R.id.textQotdTotal) lateinit var textQotdTotal: TextView

    /**
     * Guards the duplicate check and the mutation together in addCard and removeCardById, so a
     * check and the add or remove that follows it are not interleaved with another card change.
     */
    private val cardsLock = Any()
    /**
     * Backs swipeStack; every id in its items is unique because addCard refuses an id that is
     * already there.
     */
    lateinit var adapterCards: com.commit451.aloy.AloyAdapter<DashboardCard, DashboardCardViewHolder>

    /**
     * Set once the question-of-the-day card is acted on or dismissed; it survives recreation only
     * through the saved-instance bundle, so a new launch can show the card again.
     */
    private var qotdCtaShown: Boolean = false

    /**
     * Latest exam history loaded by refreshData; stays null until the first load succeeds or when
     * no history exists.
     */
    var examSummary: ExamHistory? = null
    lateinit var adapter: DashboardAdapter

    /**
     * Blocks a second update dialog while one is open; every dialog outcome and the already-asked
     * early return set it back to false.
     */
    var updateDialogShowing: Boolean = false

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_dashboard, container, false)
    }

    /**
     * The flag is restored here, before onResume runs populateDashboardCards, so a recreated
     * screen does not re-add a question-of-the-day card the user already handled.
     */
    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            qotdCtaShown = savedInstanceState.getBoolean("showed_qotd_cta")
        }
        toolbar.setTitle(R.string.nav_dashboard)
        setupToolbar(toolbar)
        toolbar.setNavigationOnClickListener { openDrawer() }
        applyToolbarElevation(toolbar)

        // Pull-to-refresh reloads only the stats and gauges, not the card stack.
        swipeRefreshLayout.setOnRefreshListener { refreshData() }

        adapterCards = com.commit451.aloy.AloyAdapter(
                { parent, _ ->
                    DashboardCardViewHolder.create(parent).apply {
                        // Both buttons act on swipeStack.currentPosition, the top card, rather
                        // than on the position this holder was bound to.
                        buttonCardAction.setOnClickListener { onCardActionClicked(swipeStack.currentPosition) }
                        // Records the dismissal for the top card before swiping it off, while that
                        // position still maps to the card.
                        buttonCloseCard.setOnClickListener {
                            onCardDismissed(swipeStack.currentPosition)
                            swipeStack.swipeTopViewToLeft()
                        }
                    }
                },
                { viewHolder, _, item -> viewHolder.bindCard(item) }
        )

        swipeStack.setAdapter(adapterCards)
        // Swiping either way counts as a dismissal; an empty stack needs no handling.
        swipeStack.setListener(object : SwipeStack.SwipeStackListener {
            override fun onViewSwipedToLeft(position: Int) {
                onCardDismissed(position)
            }

            override fun onViewSwipedToRight(position: Int) {
                onCardDismissed(position)
            }

            override fun onStackEmpty() {
            }
        })

        styleExamButtons()

        list.setLayoutManager(LinearLayoutManager(this))
        list.setNestedScrollingEnabled(false)
        // True for a free brand that offers no upgrade plans, bundles or add-ons, or for any user
        // with premium access; for example, a premium user on a paid brand gets true.
        val showBigExamList = (App.instance.brandConfigHelper.isFreeBrand()
            && !App.instance.brandConfigHelper.hasUpgradePlans()
            && !App.instance.brandConfigHelper.hasBundles()
            && !App.instance.brandConfigHelper.hasAddOns())
                || PremiumAccessHelper.hasPremiumAccess()
        adapter = DashboardAdapter(
            showBigExamList,
            object : DashboardAdapter.DashboardListener {
                override fun onMetricsClicked() {
                    val intent = ExamHistoryActivity.createIntent(this@DashboardActivity)
                    startActivity(intent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }

                override fun onUnlockClicked() {
                    val intent = UnlockMoreActivity.createIntent(this@DashboardActivity)
                    startActivity(intent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }

                override fun onHistoryClicked() {
                    val intent = QuestionOfTheDayHistoryActivity.createIntent(this@DashboardActivity)
                    startActivity(intent)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            })
        list.setAdapter(adapter)
        list.addItemDecoration(LightGreyDividerDecoration(this))

        // One-shot prompt: the pref is cleared right after launching the pass/fail screen, so it
        // opens once per time the pref is set.
        if (App.instance.prefs.shouldPromptPassFail()) {
            startWithFadeTransition(this,
                PassExamActivity.newIntent(this))
            App.instance.prefs.setShouldPromptPassFail(false)
        }

        // Paired with the unregister in onDestroy, so the subscribers live for the whole activity
        // lifetime, including while it is in the background.
        EventBusHelper.registerSubscriber(this)
    }

    /**
     * Countdown and daily-question text are set synchronously from metadata first; stats, the
     * update check and some cards arrive later from background work. Cards are re-populated on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        updateDaysUntilExam()
        updateQotdProgress(userAppMetadata)
        refreshData()
        maybeShowNotificationPrompt()
        checkForUpdates()
        populateDashboardCards()
    }

    /**
     * Only the question-of-the-day flag is saved; every other card flag lives in prefs or user
     * metadata.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("showed_qotd_cta", qotdCtaShown)
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    @OnClick
    fun onSetExamDayClicked() {
        // The callback re-reads the metadata date, so the countdown reflects the newly chosen exam
        // day.
        ExamDateDialogs.pickExamDate(this, fragmentManager, userAppMetadata) {
            updateDaysUntilExam()
        }
    }

    @OnClick
    fun onStartPracticeExamClicked() {
        startLoadExam()
    }

    @OnClick
    fun onCustomExamClicked() {
        startActivity(PracticeActivity.createIntent(this))
    }

    /**
     * Synchronous cards are added in code order; the reset, tutors and exam-readiness cards are
     * added when their Singles succeed, so their position depends on which finishes first. Only
     * the intro card is ever removed here.
     */
    fun populateDashboardCards() {
        val showPocketPass = userAppMetadata.canShowPocketPassDiscount()

        // Discount card
        if (!PremiumAccessHelper.hasPremiumAccess() && showPocketPass) {
            // Shown only to non-premium users whose metadata allows the discount and who have not
            // dismissed or acted on the card.
            if (!App.instance.prefs.isDiscountCardDismissed()) {
                addCard(DashboardCard(
                    "discount",
                    getString(R.string.discount_available),
                    getString(R.string.discount_message),
                    getString(R.string.discount_cta)
                ))
            }
        }

        // Question of the day card
        if (!qotdCtaShown && !ReminderHelper.hasAnsweredQotdToday(userAppMetadata)
            && !isEligibleForUpgrade(userAppMetadata, brandConfig)
        ) {
            // Added only if the card was not handled in this activity instance, today's question
            // is unanswered, and the user is not yet eligible for an upgrade.
            addCard(
                DashboardCard(
                    "qotd",
                    getString(R.string.qotd_question_ready),
                    getString(R.string.qotd_cta),
                    getString(R.string.answer_qotd)
                )
            )
        }

        // The intro card follows the metadata flag, which both card handlers clear and pin.
        if (userAppMetadata.shouldShowFirstLaunchMessage) {
            addCard(
                DashboardCard(
                    "intro",
                    getString(R.string.dashboard_intro_title),
                    getString(R.string.dashboard_intro_message),
                    getString(R.string.take_practice_exam)
                )
            )
        }

        else {
            // Removes an intro card left from an earlier pass once the flag has been cleared;
            // removeCardById does nothing if it is absent.
            removeCardById("intro")
        }

        // Feature cards for premium users
        if (PremiumAccessHelper.hasPremiumAccess()) {

            // Exam Builder card
            if (!prefs.hasShowedExamBuilderCard()) {
                // Shown to premium users until acting on or dismissing the card sets the
                // exam-builder pref.
                addCard(DashboardCard(
                    "exam_builder",
                    getString(R.string.card_exam_builder_title),
                    getString(R.string.card_exam_builder_message),
                    getString(R.string.show_me)
                ))
            }

            // Resetting progress
            if (!prefs.hasShowedResetProgressCard()) {
                // The reset card is added only when the question set has changed. Its flag is set
                // by both card handlers, so after that this query is skipped.
                dataStore.hasQuestionSetChanged(false).autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<Boolean>() {
                        override fun onSuccess(questionSetChanged: Boolean) {
                            if (questionSetChanged) {
                                addCard(DashboardCard(
                                    "reset",
                                    getString(R.string.reset_progress_title),
                                    getString(R.string.reset_progress_message),
                                    getString(R.string.understood)
                                ))
                                // Besides the card, marks the new reset option in settings and
                                // shows the settings drawer item's action.
                                prefs.setShowNewResetSetting(true)
                                setNavItemActionVisible(true, R.id.nav_settings)
                            }
                        }

                        override fun onError(t: Throwable) {
                            timber.log.Timber.e(t)
                        }
                    })
            }

            // Tutors card
            if (!prefs.hasShowedTutorCard()) {
                // Tutors card threshold: 15 or more premium exams. With 14, no card is added and
                // the pref stays unset, so the count is checked again on the next resume.
                getPremiumExamCount().autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<Int>() {
                        override fun onSuccess(count: Int) {
                            if (count >= 15) {
                                addCard(DashboardCard(
                                    "tutors",
                                    getString(R.string.card_tutors_title),
                                    getString(R.string.card_tutors_message),
                                    getString(R.string.explore_tutors)
                                ))
                            }
                        }

                        override fun onError(t: Throwable) {
                            timber.log.Timber.e(t)
                        }
                    })
            }

            // Exam readiness card
            if (!prefs.hasShowedExamReadinessCard()) {
                // Lower threshold than tutors, so with 8 to 14 premium exams only this card
                // qualifies, and with 15 or more both do.
                getPremiumExamCount().autoDisposeWithActivity(this)
                    .subscribe(object : BaseDataHolder<Int>() {
                        override fun onSuccess(count: Int) {
                            if (count >= 8) {
                                addCard(DashboardCard(
                                    "exam_readiness",
                                    getString(R.string.card_exam_readiness_title),
                                    getString(R.string.card_exam_readiness_message),
                                    getString(R.string.browse_exam_readiness)
                                ))
                                // Also flags exam readiness as new in the navigation drawer.
                                prefs.setShowExamReadinessNewInNav(true)
                                setNavItemActionVisible(true, R.id.nav_exam_readiness)
                            }
                        }

                        override fun onError(t: Throwable) {
                            timber.log.Timber.e(t)
                        }
                    })
            }

        }

        // Offered only to anonymous users and only until the pref is cleared by either card
        // handler.
        if (prefs.showCreateAccountCard() && (currentUser as ParseUser).isAnonymousUser()) {
            addCard(DashboardCard(
                "create_account",
                getString(R.string.card_create_account_title),
                getString(R.string.card_create_account_message),
                getString(R.string.create_an_account)
            ))
        }
    }

    /**
     * Handles the major-update notice. The guard and the flag keep a second delivery from stacking
     * dialogs.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: ManifestVersionPair) {
        if (updateDialogShowing) {
            return
        }
        updateDialogShowing = true
        // Removing the sticky event consumes it, so a later registration of this or another
        // subscriber does not receive it again.
        EventBus.getDefault().removeStickyEvent(event)
        val newVersion = event.version.version!!
        // The user is asked once per version; after any answer the version is recorded and later
        // notices for it return here.
        if (App.instance.prefs.hasAskedAboutMajorVersion(newVersion)) {
            timber.log.Timber.d("Found later version, but already asked the user about it")
            updateDialogShowing = false
            return
        }
        // Title line is the version name, or the raw version when the name is empty; the second
        // line is the update message or a generic one. For example, an empty name, version "2.0"
        // and an empty message give "2.0" followed by the generic text.
        var message: String? = if (TextUtils.isEmpty(event.version.name))
            event.version.version
        else
            event.version.name
        message += "\n" + if (TextUtils.isEmpty(event.version.updateMessage))
            getString(R.string.generic_update_message)
        else
            event.version.updateMessage
        // Accept, decline and cancel all record the version as asked and clear
        // updateDialogShowing; only accept opens the update screen, with a fade.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.update_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.update_positive), { dialog, which ->
                App.instance.prefs.setAskedAboutMajorVersion(event.version.version!!, true)
                val intent = RemoteContentUpdateActivity.createIntent(this, event.manifest, event.version)
                val options = ActivityOptions.makeCustomAnimation(
                    this,
                    R.anim.fade_in,
                    R.anim.fade_out)
                startActivity(intent, options.toBundle())
                updateDialogShowing = false
            })
            .setNegativeButton(getString(R.string.no_thanks), { dialog, which ->
                App.instance.prefs.setAskedAboutMajorVersion(event.version.version!!, true)
                Snackbar.make(root, "You can update your version later in Settings", Snackbar.LENGTH_LONG).show()
                updateDialogShowing = false
            })
            .setOnCancelListener({
                App.instance.prefs.setAskedAboutMajorVersion(event.version.version!!, true)
                Snackbar.make(root, "You can update your version later in Settings", Snackbar.LENGTH_LONG).show()
                updateDialogShowing = false
            })
            .show()
    }

    /**
     * Status and channel events only reload stats and gauges.
     */
    @Subscribe
    fun onEvent(event: UpdateStatus) {
        refreshData()
    }

    @Subscribe
    fun onEvent(event: UpdateChannel) {
        refreshData()
    }

    /**
     * Error and notice events run the fuller refreshAfterEvent.
     */
    @Subscribe
    fun onEvent(event: UpdateError) {
        refreshAfterEvent()
    }

    @Subscribe
    fun onEvent(event: UpdateNotice) {
        refreshAfterEvent()
    }

    /**
     * Drops the question-of-the-day card and recomputes the daily progress text from current
     * metadata.
     */
    @Subscribe
    fun onEvent(event: UpdateRequest) {
        removeCardById("qotd")
        updateQotdProgress(userAppMetadata)
    }

    /**
     * Returns null for a position outside the item list, so the handlers below then match no
     * branch.
     */
    fun getCardAt(position: Int): DashboardCard? {
        return adapterCards.items.getOrNull(position)
    }

    /**
     * Performs the top card's action and records it like a dismissal, then swipes the card away.
     * Any unknown id skips straight to the swipe.
     */
    fun onCardActionClicked(position: Int) {
        when (getCardAt(position)?.id) {
            "qotd" -> {
                startQuestionOfTheDay();
                // Only in-memory and saved-instance state; the card comes back in a fresh activity
                // if today's question is still unanswered.
                qotdCtaShown = true
            }
            "reset" -> {
                prefs.setShowedResetProgressCard(true)
            }
            "discount" -> {
                val intent = UpgradeActivity.newIntent(this)
                startActivity(intent)
                prefs.setDismissedDiscountCard(true)
            }
            "intro" -> {
                // Clearing the flag and pinning the metadata locally keeps the intro card out of
                // later populate passes.
                userAppMetadata.shouldShowFirstLaunchMessage = false
                ParseManager.pinObject("UserAppMetadata", userAppMetadata)
                startLoadExam()
            }
            "exam_builder" -> {
                prefs.setShowedExamBuilderCard(true)
                startActivity(PracticeActivity.createIntent(this))
            }
            "tutors" -> {
                prefs.setShowedTutorCard(true)
                startActivity(WyzantTutorActivity.newIntent(this))
            }
            "exam_readiness" -> {
                prefs.setShowedExamReadinessCard(true)
                startActivity(ExamReadinessActivity.newIntent(this))
            }
            "create_account" -> {
                prefs.setShowCreateAccountCard(false)
                startActivity(SignUpActivity.createIntent(this, true, true))
            }
        }
        // The swipe fires the stack listener, which records the card through onCardDismissed.
        swipeStack.swipeTopViewToLeft()
    }

    /**
     * Records the same per-card flags as onCardActionClicked but launches nothing; the reset card
     * sets the same pref in both paths.
     */
    fun onCardDismissed(position: Int) {
        when (getCardAt(position)?.id) {
            "qotd" -> {
                qotdCtaShown = true
            }
            "reset" -> {
                prefs.setShowedResetProgressCard(true)
            }
            "discount" -> {
                prefs.setDismissedDiscountCard(true)
            }
            "intro" -> {
                userAppMetadata.shouldShowFirstLaunchMessage = false
                ParseManager.pinObject("UserAppMetadata", userAppMetadata)
            }
            "exam_builder" -> {
                prefs.setShowedExamBuilderCard(true)
            }
            "tutors" -> {
                prefs.setShowedTutorCard(true)
            }
            "exam_readiness" -> {
                prefs.setShowedExamReadinessCard(true)
            }
            "create_account" -> {
                prefs.setShowCreateAccountCard(false)
            }
        }
    }

    // Counts the premium exams in the user's exam list
    fun getPremiumExamCount(): Single<Int> {
        // Deferred so the dataStore is read at subscribe time. An empty exam list gives 0.
        return Single.defer(Callable {
            val examList = dataStore.getExams().blockingGet()
            // A plain count of exams flagged premium; for example, a premium exam, a free exam and
            // another premium exam give 2.
            var premiumExams = 0
            for (exam in examList) {
                if (exam.isPremium) {
                    premiumExams += 1
                }
            }
            Single.just(premiumExams)
        })
    }

    fun addCard(dashboardCard: DashboardCard) {
        synchronized (cardsLock) {
            // Duplicate ids are dropped: repeated resumes that each try to add "qotd" leave a
            // single card.
            if (!adapterCards.items.any { card -> card.id == dashboardCard.id }) {
                // Adds the card at the adapter's default position
                adapterCards.add(dashboardCard)
                // The stack is rebuilt only once it has been laid out; before that, no reset is
                // requested.
                if (swipeStack.isLaidOut) {
                    swipeStack.resetStack()
                }
            }
        }
    }

    /**
     * Removes the first card with the id and rebuilds the stack; with no match, return@let skips
     * both the removal and the reset.
     */
    fun removeCardById(id: String) {
        synchronized (cardsLock) {
            adapterCards.items.firstOrNull { card -> card.id == id }.let {
                adapterCards.remove(it ?: return@let)
                swipeStack.resetStack()
            }
        }
    }

    fun startQuestionOfTheDay() {
        // Opens PracticeActivity with its boolean argument set to true, using a fade transition.
        startActivity(PracticeActivity.createIntent(this, true))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Shows the refresh spinner and loads exam history and the total question count together in
     * one deferred Single; both outcomes hide the spinner.
     */
    private fun refreshData() {
        swipeRefreshLayout.isRefreshing = true

        val summaryWithCountPipeline = Single.defer(Callable {
            val examHistory: com.commit451.reptar.Optional<ExamHistory> = dataStore.getExamHistory().blockingGet()
            val totalQuestions: Int = App.instance.cyriRo.getQuestionCount().blockingGet()
            val summaryWithCount = ExamSummaryWithCount(examHistory.get(), totalQuestions)
            Single.just(summaryWithCount)
        })

        summaryWithCountPipeline.autoDisposeWithActivity(this).subscribe(object : BaseDataHolder<ExamSummaryWithCount>() {
            override fun onError(t: Throwable) {
                swipeRefreshLayout.isRefreshing = false
                timber.log.Timber.e(t)
            }

            // Stores the history for examSummary, passes it to the stats adapter and feeds the
            // gauges.
            override fun onSuccess(summaryWithCount: ExamSummaryWithCount) {
                swipeRefreshLayout.isRefreshing = false
                examSummary = summaryWithCount.examHistory
                showExamAverage(examSummary)

                // Missing history counts as zero, so with no history the gauges show 0 correct, 0
                // attempted and every question remaining.
                val correct = examSummary?.correctAnswers ?: 0
                val attempted = examSummary?.questionsAnswered ?: 0
                updateProgressGauges(correct, attempted, summaryWithCount.totalQuestions)
            }
        })
    }

    /**
     * The custom-exam button is visible only with premium access, and both buttons are re-tinted
     * only then; without premium their tint is left unchanged.
     */
    fun styleExamButtons() {
        buttonCustomExam.visibility = if (PremiumAccessHelper.hasPremiumAccess()) View.VISIBLE else View.GONE

        if (PremiumAccessHelper.hasPremiumAccess()) {
            com.commit451.easel.Easel.tint(buttonCustomExam,
                ContextCompat.getColor(this, R.color.primary))
            com.commit451.easel.Easel.tint(buttonPracticeExam,
                ContextCompat.getColor(this, R.color.slate))
        }
    }

    /**
     * Non-premium users see either the all-complete message or "answered of limit"; premium users
     * see no daily text. The running total is set in every case.
     */
    private fun updateQotdProgress(metadata: UserAppMetadata) {
        if (!PremiumAccessHelper.hasPremiumAccess()) {
            if (isEligibleForUpgrade(metadata, brandConfig)) {
                textQotdRemaining.setText(R.string.qotd_all_complete)
                textQotdRemaining.setTextColorRes(R.color.primary)
            } else {
                // Caps the shown count at the brand's exam question count; for example, 7 answered
                // against a limit of 5 shows 5 of 5.
                val answeredToday = Math.min(metadata.qotdAnsweredToday, App.instance.brandConfigHelper.examQuestionCount)
                val str = getString(R.string.qotd_progress)
                val fullText = String.format(str, answeredToday, App.instance.brandConfigHelper.examQuestionCount)
                textQotdRemaining.setVisibility(View.VISIBLE)
                textQotdRemaining.setText(fullText)
            }
        } else {
            // Premium user
            textQotdRemaining.setVisibility(View.GONE)
        }
        textQotdTotal.setText("" + metadata.attemptedQotDAnswers.toString())
    }

    /**
     * Logs the overall percentage and hands the history, null included, to the list adapter.
     */
    private fun showExamAverage(examHistory: ExamHistory?) {
        timber.log.Timber.d("Exam average: " + examHistory?.examOverallPercentage)
        adapter.setStats(examHistory)
    }

    /**
     * With a date set, shows the day count in the larger card text size and the date color;
     * without one, a tap-to-set prompt in the default size and the primary color.
     */
    private fun updateDaysUntilExam() {
        val examDate = userAppMetadata.scheduledExamDate
        if (examDate != null) {
            textDaysUntilExam.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.text_size_exam_history_card).toFloat())
            textDaysUntilExam.setText("" + DateUtils.daysUntil(examDate, true))
            textDaysUntilExam.setTextColorRes(R.color.booger)
        } else {
            textDaysUntilExam.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.text_size_default).toFloat())
            textDaysUntilExam.setText(R.string.tap_to_set)
            textDaysUntilExam.setTextColorRes(R.color.primary)
        }
    }

    /**
     * Fires only when exactly one question has been answered today and the prompt has never been
     * shown; the pref is set before showing, so it appears once.
     */
    fun maybeShowNotificationPrompt() {
        if (userAppMetadata.qotdAnsweredToday == 1 && !App.instance.prefs.hasShowedQotdDialog()) {
            App.instance.prefs.setShowedQotdDialog(true)
            showQotdReminderDialog()
        }
    }

    /**
     * Runs in a deferred Completable with blocking calls inside: it reads the local question-set
     * version, fetches the remote manifest and filters it to newer versions.
     */
    fun checkForUpdates() {
        val updateCheck = Completable.defer(Callable {
            val checker = App.instance.versionChecker
            val metadata = App.instance.cyriRo.getQuestionSetMetadata().blockingGet()
            val currentVersion = metadata.version
            val remoteManifest = checker.fetchManifest().blockingGet()
            if (remoteManifest.versions != null) {
                val list = VersionFilter.filterNewerVersions(currentVersion, remoteManifest.versions)

                // Check for micro update
                val update = VersionFilter.findFirstUpdate(currentVersion, list)
                val major = VersionFilter.getLatestVersion(currentVersion, list)

                // A micro update takes priority: it is imported and awaited in place, and no major
                // notice is posted in that pass.
                if (update != null) {
                    timber.log.Timber.d("Performing micro update")
                    val updatedVersion = update.version!!
                    App.instance.versionChecker.importExport(updatedVersion).blockingAwait()
                    timber.log.Timber.d("Micro version updated")
                } else if (major != null) {
                    timber.log.Timber.d("Posting major update")
                    // The major version's info is merged with the full version list and posted on
                    // the main thread for onEvent(ManifestVersionPair) to show.
                    val majorVersion = VersionFilter.mergeVersionInfo(major, remoteManifest.versions)
                    postOnMainThread(EventBus.getDefault(), ManifestVersionPair(remoteManifest, majorVersion))
                } else {
                    timber.log.Timber.d("No remote update")
                }
            }
            // The check date is recorded and pinned even when the manifest has no versions; an
            // exception earlier in the block skips this and is only logged.
            metadata.lastVersionCheckDate = Date()
            metadata.pinInBackground("QuestionsMetadata")
            Completable.complete()
        })
        updateCheck.autoDisposeWithActivity(this).subscribe({
            timber.log.Timber.d("Check for update completed")
        }, { e ->
            timber.log.Timber.e(e)
        })
    }

    /**
     * Clamps both counts to the total and derives remaining from the attempted count; for example,
     * 120 correct and 200 attempted of 500 show 120, 200 and 300.
     */
    fun updateProgressGauges(correctCount: Int, attemptedCount: Int, totalQuestions: Int) {
        timber.log.Timber.d("Total questions: %d", totalQuestions)
        val correct = Math.min(correctCount, totalQuestions)
        val attempted = Math.min(attemptedCount, totalQuestions)

        var actualCorrect = correct.toFloat()
        var actualAttempted = attempted.toFloat()
        if (actualCorrect >= totalQuestions) {
            actualCorrect = totalQuestions.toFloat()
        }
        if (actualAttempted >= totalQuestions) {
            actualAttempted = totalQuestions.toFloat()
        }
        val remaining = totalQuestions - actualAttempted

        textCorrect.setText(actualCorrect.toInt().toString())
        textAttempted.setText(actualAttempted.toInt().toString())
        textRemaining.setText(remaining.toInt().toString())

        // Gauge widths depend on the measured width of the total gauge, so the work waits until
        // that view is ready.
        com.commit451.viewtiful.Viewtiful.onViewReady(totalQuestionsGauge, Runnable {
            val totalGaugeWidth = totalQuestionsGauge.width

            // Both gauges are made transparent before GaugeAnimator runs on them.
            correctQuestionsGauge.setAlpha(0.0f)
            attemptedQuestionsGauge.setAlpha(0.0f)

            // Width is the attempted share of the full width, for example 200 of 500 across 1000
            // px gives 400 px; -1 marks zero so no animation runs.
            var attemptedGaugeWidth = if (actualAttempted > 0)
                (actualAttempted / totalQuestions * totalGaugeWidth).toInt()
            else
                -1
            // Any nonzero width at or below 50dp is raised to 50dp.
            if (actualAttempted > 0 && attemptedGaugeWidth <= com.commit451.addendum.Addendum.dpToPx(50, this)) {
                // Never show a tiny gauge
                attemptedGaugeWidth = com.commit451.addendum.Addendum.dpToPx(50, this)
            }

            var correctGaugeWidth = if (actualCorrect > 0)
                (actualCorrect / totalQuestions * totalGaugeWidth).toInt()
            else
                -1

            if (actualCorrect > 0 && correctGaugeWidth <= com.commit451.addendum.Addendum.dpToPx(50, this)) {
                // Never show a tiny gauge
                correctGaugeWidth = com.commit451.addendum.Addendum.dpToPx(50, this)
            }

            var correctGaugeDelay = 0
            if (attemptedGaugeWidth > 0) {
                if (correctGaugeWidth > 0) {
                    // Widen the attempted gauge so it still shows past the correct gauge
                    if (attemptedGaugeWidth <= correctGaugeWidth && attemptedGaugeWidth < totalGaugeWidth) {
                        var sliverWidth = attemptedGaugeWidth + ((1 - (actualCorrect / actualAttempted)) * 100).toInt()
                        if (sliverWidth >= totalGaugeWidth) {
                            sliverWidth = totalGaugeWidth
                        }
                        attemptedGaugeWidth = sliverWidth
                    }
                }
                // The attempted gauge gets 100 as its third argument; the correct gauge then gets
                // 150, or 0 when no attempted gauge is drawn.
                GaugeAnimator.animateGauge(attemptedQuestionsGauge, attemptedGaugeWidth, 100)
                correctGaugeDelay = 150
            }
            if (correctGaugeWidth > 0) {
                GaugeAnimator.animateGauge(correctQuestionsGauge, correctGaugeWidth, correctGaugeDelay)
            }

        })
    }

    /**
     * Marks the list as unlocked, reloads stats, hides the daily text, re-styles the exam buttons,
     * shows the practice nav action and drops the discount card.
     */
    private fun refreshAfterEvent() {
        adapter.setUnlocked(true)
        refreshData()
        textQotdRemaining.setVisibility(View.GONE)
        styleExamButtons()
        setNavItemActionVisible(true, R.id.nav_practice) // Also update the drawer nav
        removeCardById("discount")
    }

    /**
     * Opens the exam loader with a fade-in and fade-out transition.
     */
    private fun startLoadExam() {
        val launchIntent = LoadExamActivity.createIntent(this)
        startActivity(launchIntent, ActivityOptions
                .makeCustomAnimation(
                        this, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    /**
     * Accepting turns reminders on in the metadata, then asks for a study time and shows a
     * snackbar when that step calls back; cancel only closes the dialog.
     */
    fun showQotdReminderDialog() {
        MaterialDialog.Builder(this)
            .title("Question of the Day Reminders")
            .content("Never miss your studies. Enable notifications to get a new QOTD each day.")
            .positiveText(R.string.enable)
            .negativeText(R.string.cancel)
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                    ReminderScheduler.setQotdEnabled(userAppMetadata, true)
                    ExamDateDialogs.pickStudyTime(this@DashboardActivity, userAppMetadata) {
                        snackbar("QOTD reminders enabled") }
                }
            })
            .show()
    }

    /**
     * id selects the branch in both card handlers and is the key for deduplication and removal.
     */
    class DashboardCard(val id: String, val title: String, val message: String, val action: String)

    /**
     * Carries the possibly null history and the total question count through a single emission of
     * refreshData's Single.
     */
    class ExamSummaryWithCount(val examHistory: ExamHistory?, val totalQuestions: Int)

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DashboardActivity::class.java)
        }
    }
}

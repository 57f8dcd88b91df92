/*
 * Shows a screen where the user earns extra content by following on Twitter, mentioning or liking
 * on Facebook, or rating the app. setupContent connects the Facebook share dialog to a callback
 * manager, hides any button whose configured count is zero, and draws each button's state from the
 * user's metadata. Each click handler opens an outside page or dialog, sets the matching unlock
 * flag and date on the shared userAppMetadata, and then calls grantReward. grantReward starts a
 * cloud call, then pins and redraws the metadata. The Facebook mention is the one reward that can
 * wait for a result, which arrives through onActivityResult into the share callback.
 */
package com.cyriro.activity

import timber.log.Timber
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.cyriro.App
import com.cyriro.R
import com.cyriro.model2.UserAppMetadata
import com.cyriro.util.ParseManager
import com.cyriro.util.PlayStoreHelper
import com.cyriro.util.ShareIntentFactory
import java.util.Date

class UnlockMoreActivity : BaseActivity() {

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    @BindView(R.id.button_facebook_mention) lateinit var buttonMentionOnFacebook: View
    @BindView(R.id.button_twitter_follow) lateinit var buttonFollowOnTwitter: View
    @BindView(R.id.button_facebook_like) lateinit var buttonFacebookLike: View
    @BindView(R.id.button_rate_app) lateinit var buttonRateUs: View

    @BindView(R.id.text_facebook_mention_question_amount) lateinit var textFacebookMentionQuestionAmount: TextView
    @BindView(R.id.text_twitter_follow_question_amount) lateinit var textTwitterFollowQuestionAmount: TextView
    @BindView(R.id.text_facebook_like_question_amount) lateinit var textFacebookLikeQuestionAmount: TextView
    @BindView(R.id.text_rate_us_question_amount) lateinit var textRateUsQuestionAmount: TextView

    /**
     * A getter, so the inherited brandConfig is read on each access. The amounts passed to
     * grantReward come from here, while labels and visibility read App.instance.brandConfigHelper.
     */
    private val rewardAmounts get() = brandConfig
    /**
     * Created in setupContent. It must exist before onActivityResult forwards a result to it,
     * because reading an unset lateinit property throws.
     */
    lateinit var callbackManager: CallbackManager
    lateinit var shareDialog: ShareDialog

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_unlock_more, container, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        callbackManager = CallbackManager.Factory.create()
        shareDialog = ShareDialog(this)
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            // On the share-dialog path the mention reward is granted only here. A cancel grants
            // nothing, and an error is only logged.
            override fun onSuccess(result: Sharer.Result) {
                Timber.d("User posted to facebook")
                markFacebookMentionUnlocked()
            }

            override fun onCancel() {}

            override fun onError(e: FacebookException) {
                Timber.e(e)
            }
        })

        toolbar.setTitle(R.string.unlock_more_practice)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        
        // Buttons and counts are paired as follows: Twitter follow with flashcardCount, Facebook
        // mention with quizQuestionCount, Facebook like with reviewQuestionCount, and rate with
        // studyQuestionCount. A hidden button is still updated by applyUserMetadata.
        if (App.instance.brandConfigHelper.flashcardCount == 0) buttonFollowOnTwitter.visibility = View.GONE
        if (App.instance.brandConfigHelper.quizQuestionCount == 0) buttonMentionOnFacebook.visibility = View.GONE
        if (App.instance.brandConfigHelper.reviewQuestionCount == 0) buttonFacebookLike.visibility = View.GONE
        if (App.instance.brandConfigHelper.studyQuestionCount == 0) buttonRateUs.visibility = View.GONE
        
        // Draws the first state from the metadata already loaded, so rewards unlocked earlier show
        // as done on entry.
        applyUserMetadata(userAppMetadata)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook returns the share dialog's outcome through this activity's result, so the
        // callback registered in setupContent only fires if the result is forwarded to the
        // callback manager here.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun saveMetadataAndRefresh() {
        // Every grant clears this flag before the object is pinned locally under the
        // "UserAppMetadata" name.
        userAppMetadata.experiencedAllFreeQuestions = false
        ParseManager.pinObject("UserAppMetadata", userAppMetadata)
        // The refresh runs right away, so the button that was just used is disabled before a
        // second tap could grant the reward again.
        applyUserMetadata(userAppMetadata)
    }

    /**
     * Handles the four unlocks the same way. While a flag is false, the button is enabled and
     * shows its count; for example, a quizQuestionCount of 20 gives "20 Available". Once the flag
     * is true, the button is disabled and shows the thank-you string. Both states are set
     * explicitly, so calling this again after any change fully redraws the buttons.
     */
    private fun applyUserMetadata(userMetadata: UserAppMetadata) {
        val config = App.instance.brandConfigHelper

        if (userMetadata.didUnlockTwitterFollow) {
            buttonFollowOnTwitter.isEnabled = false
            textTwitterFollowQuestionAmount.text = getString(R.string.thank_you)
        } else {
            buttonFollowOnTwitter.isEnabled = true
            textTwitterFollowQuestionAmount.text = formatAvailable(config.flashcardCount)
        }

        if (userMetadata.didUnlockFacebookMention) {
            buttonMentionOnFacebook.isEnabled = false
            textFacebookMentionQuestionAmount.text = getString(R.string.thank_you)
        } else {
            buttonMentionOnFacebook.isEnabled = true
            textFacebookMentionQuestionAmount.text = formatAvailable(config.quizQuestionCount)
        }

        if (userMetadata.didUnlockFacebookLike) {
            buttonFacebookLike.isEnabled = false
            textFacebookLikeQuestionAmount.text = getString(R.string.thank_you)
        } else {
            buttonFacebookLike.isEnabled = true
            textFacebookLikeQuestionAmount.text = formatAvailable(config.reviewQuestionCount)
        }

        if (userMetadata.didUnlockRate) {
            buttonRateUs.isEnabled = false
            textRateUsQuestionAmount.text = getString(R.string.thank_you)
        } else {
            buttonRateUs.isEnabled = true
            textRateUsQuestionAmount.text = formatAvailable(config.studyQuestionCount)
        }
    }

    /**
     * Plain interpolation with no plural handling, so a count of 1 reads "1 Available".
     */
    private fun formatAvailable(i: Int): String {
        return "$i Available"
    }

    @OnClick(R.id.button_twitter_follow)
    fun onFollowUsClicked() {
        // openTwitterPage catches a missing browser and shows a toast. The flag and reward below
        // still apply in that case.
        openTwitterPage()
        userAppMetadata.didUnlockTwitterFollow = true
        userAppMetadata.bonusUnlockTwitterFollowDate = Date()
        grantReward(rewardAmounts.flashcardCount)
    }

    @OnClick(R.id.button_facebook_mention)
    fun onFacebookMentionClicked() {
        // This check picks the path. If the dialog can show link content, the reward waits for the
        // share callback. Otherwise the Facebook app is opened and the reward is granted at once.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            Timber.d("Showing share dialog")
            val playStoreUrl = PlayStoreHelper.getPlayStoreUrl(this)
            // The app name is substituted into the format string facebook_mention_quote.
            val quote = String.format(getString(R.string.facebook_mention_quote), getString(R.string.app_name))

            val content = ShareLinkContent.Builder()
                    .setQuote(quote)
                    .setContentUrl(Uri.parse(playStoreUrl))
                    .build()

            shareDialog.show(content)
        } else {
            Timber.d("Can't share content, falling back to opening facebook")
            // The fallback grants the reward whatever openFacebookApp managed to open.
            openFacebookApp()
            markFacebookMentionUnlocked()
        }
    }

    @OnClick(R.id.button_facebook_like)
    fun onFacebookLikeClicked() {
        openFacebookPage()
        userAppMetadata.didUnlockFacebookLike = true
        userAppMetadata.bonusUnlockFacebookLikeDate = Date()
        grantReward(rewardAmounts.reviewQuestionCount)
    }

    @OnClick(R.id.button_rate_app)
    fun onRateButtonClicked() {
        PlayStoreHelper.openPlayStore(this)
        userAppMetadata.didUnlockRate = true
        userAppMetadata.bonusUnlockRateDate = Date()
        grantReward(rewardAmounts.studyQuestionCount)
    }

    /**
     * Escalates through three steps: the link intent from ShareIntentFactory, then the Facebook
     * home page, then a toast.
     */
    private fun openFacebookApp() {
        try {
            // If no app handles the open-link intent, the fallback opens the Facebook home page;
            // a device without a browser gets a message instead.
            startActivity(ShareIntentFactory.createOpenLinkIntent(packageManager, ""))
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")))
            } catch (e: ActivityNotFoundException) {
                toast("No browser on device")
            }
        }
    }

    private fun openFacebookPage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/studybrand")))
        } catch (e: ActivityNotFoundException) {
            toast("No browser on device")
        }
    }

    private fun openTwitterPage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/studybrand")))
        } catch (e: ActivityNotFoundException) {
            toast("No browser on device")
        }
    }

    /**
     * Shared by the share-dialog success callback and the no-dialog fallback, so both paths set
     * the same flag, date and quizQuestionCount reward.
     */
    private fun markFacebookMentionUnlocked() {
        userAppMetadata.didUnlockFacebookMention = true
        userAppMetadata.bonusUnlockFacebookMentionDate = Date()
        grantReward(rewardAmounts.quizQuestionCount)
    }

    private fun grantReward(i: Int) {
        // Calls the "grantReward" cloud function with the amount under the key "amount".
        // Single.fromCallable defers the call until App.instance.subscribeSingle subscribes under
        // the given tag. The result is not read here, and the metadata is saved and redrawn on the
        // next line regardless.
        App.instance.subscribeSingle(io.reactivex.Single.fromCallable { com.parse.ParseCloud.callFunction<Number>("grantReward", mapOf("amount" to i)) }, "grantReward")
        saveMetadataAndRefresh()
    }

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras, since all state comes from the
         * user metadata.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UnlockMoreActivity::class.java)
        }
    }

}

/*
 * Runs the app-side work that follows a Parse login, a signup or a logout. Each is packaged as a
 * deferred Completable whose body blocks on several calls, so it must be subscribed off the main
 * thread. Login loads the user's metadata, reconciles the local question content version with the
 * cloud one, syncs progress, refreshes the name from a linked Twitter or Facebook profile, and
 * restarts Intercom. Signup does a lighter setup that also downloads the avatar. Logout falls back
 * to an anonymous user with the original questions. Each outcome reaches the UI as a sticky event
 * posted on the main thread.
 */
package com.cyriro.util

import com.parse.ParseFile
import com.parse.ParseUser
import com.cyriro.App
import com.cyriro.network.FileDownloader
import com.cyriro.network.facebook.FacebookClientFactory
import com.cyriro.api.cyriro.User
import com.cyriro.model2.UserAppMetadata
import com.cyriro.twitter.TwitterApi
import com.cyriro.twitter.TwitterClientFactory
import com.cyriro.extensions.postStickyOnMainThread
import com.cyriro.jobs.CreateAccountReminderJob
import com.cyriro.jobs.RestoreIAPJob
import com.cyriro.update.CloudContentUpdater
import com.cyriro.update.VersionFilter
import com.cyriro.versioning.UpdateListener
import com.cyriro.versioning.UpdateStatus
import com.lanvivex.parse.ParseFacebookUtils
import io.intercom.android.sdk.experimental.Intercom
import io.reactivex.Completable
import timber.log.Timber
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Performs actions specific to authenticating users
 */
object UserAuthHelper {

    fun loginWithUser(parseUser: ParseUser, versionChecker: CloudContentUpdater): Completable {
        // Nothing runs until subscription. The steps then run strictly in order, and an exception
        // from any blocking call ends the body and is emitted as the Completable's error.
        val callable = Callable<Completable> {
            Timber.d("onLogin")
            val questionSetMetadataResult = App.instance.cyriRo.getQuestionsMetadataResult().blockingGet()
            // When no local metadata exists, the local version stays VersionFilter.maxVersion, and
            // that value is compared with the cloud version below.
            var localVersion = VersionFilter.maxVersion
            if (questionSetMetadataResult.isPresent()) {
                val metadata = questionSetMetadataResult.get()
                localVersion = metadata.version
            }
            val user = parseUser as User
            App.instance.cyriRo.user = user
            val userAppMetadata = App.instance.cyriRo.fetchUserAppMetadata(user).blockingGet()
            // The flag is set and pinned locally before the metadata is handed to cyriRo.
            userAppMetadata.launchedAppBefore = true
            ParseManager.pinObject("UserAppMetadata", userAppMetadata)
            App.instance.cyriRo.userAppMetadata = userAppMetadata
            App.instance.cyriRo.refreshUserData().blockingGet()

            // Deal with different content versions
            val remoteVersion = userAppMetadata.currentContentVersion
            if (remoteVersion == null || VersionFilter.isSameVersion(localVersion, remoteVersion)) {
                // No cloud version or same version, reload the local questions
                val originalQuestions = App.instance.cyriRo.getQuestions().blockingGet()
                App.instance.cyriRo.updateQuestions(originalQuestions)
            } else {
                // Different version, restore the cloud version
                Timber.d("User is on a different version in cloud: " + remoteVersion + " local version: " + localVersion)
                // The restore is awaited, so progress syncing below starts only after the cloud
                // content version has been restored.
                versionChecker.restoreVersion(remoteVersion).blockingAwait()
            }

            App.instance.cyriRo.syncUserProgress().blockingGet()
            ParseManager.linkInstallation(user)
            // Schedule a job to restore Iap receipts
            RestoreIAPJob.scheduler.schedule()
            // Passing false refreshes only the display name on login; the profile picture is
            // downloaded only at signup.
            val modifiedUser = syncSocialProfile(user, false)
            // The user is saved only when the social sync reports a change. No linked profile, or
            // a failed lookup, leaves it unsaved.
            if (modifiedUser) {
                Timber.d("User modified, saving in background")
                ParseManager.saveObject(user)
            }
            // turn off active user mode
            App.instance.prefs.setActiveUserMode(false)
            val eventBus = EventBus.getDefault()
            // Because the event is sticky, subscribers that register after this post still receive
            // the UpdateStatus.
            eventBus.postStickyOnMainThread(UpdateStatus())
            initIntercomForUser(user)
            Completable.complete()
        }
        return Completable.defer(callable)

    }

    fun signUpUser(parseUser: ParseUser): Completable {
        // Unlike login, signup loads no metadata or question content, downloads the avatar,
        // schedules the account reminder job and posts an UpdateListener event.
        val callable = Callable<Completable> {
            Timber.d("onSignUp")
            val user = parseUser as User
            App.instance.cyriRo.user = user
            val modifiedUser = syncSocialProfile(user, true)
            if (modifiedUser) {
                Timber.d("User modified, saving in background")
                ParseManager.saveObject(user)
            }
            // Schedule the create account reminder job
            CreateAccountReminderJob.scheduler.schedule()
            val eventBus = EventBus.getDefault()
            eventBus.postStickyOnMainThread(UpdateListener())
            initIntercomForUser(user)
            Completable.complete()
        }
        return Completable.defer(callable)
    }

    /**
     * The Intercom Completable is handed to App.instance.subscribeCompletable rather than awaited,
     * so the caller's Completable completes without waiting for Intercom.
     */
    private fun initIntercomForUser(user: User) {
        val intercomCompletable = IntercomHelper.initIntercom(App.instance, user)
        App.instance.subscribeCompletable(intercomCompletable)
    }

    /**
     * Syncs the user's social profiles
     * @return Whether or not the user was modified with additional information
     */
    private fun syncSocialProfile(user: User, downloadProfilePictures: Boolean): Boolean {
        // Twitter is checked before Facebook, so a user linked to both is synced from Twitter
        // only.
        val providerDataMap = ParseFacebookUtils.getProviderDataMap(user)
        val twitterProfile: Map<String, String>? = providerDataMap["twitter"]
        if (twitterProfile != null) {
            val screenName = twitterProfile["screen_name"]!!
            return syncTwitterProfile(user, screenName, downloadProfilePictures)
        }
        val facebookProfile: Map<String, String>? = providerDataMap["facebook"]
        if (facebookProfile != null) {
            val token = facebookProfile["access_token"]!!
            return syncFacebookProfile(user, token, downloadProfilePictures)
        }
        return false
    }

    /**
     * Any exception from the lookup or the picture download is logged and turned into false. If
     * the download throws after the name is set, the new name stays on the user, but the caller
     * does not save it.
     */
    private fun syncTwitterProfile(user: User, screenName: String, downloadProfilePictures: Boolean): Boolean {
        val httpClientBuilder = OkHttpClientFactory.newHttpClientBuilder()
        val twitterApi = TwitterClientFactory.createTwitterApi(httpClientBuilder)
        try {
            val twitterUser = twitterApi.showUser(screenName).blockingGet()

            user.displayName = twitterUser.name
            val profileScreenName = twitterUser.screenName
            if (downloadProfilePictures && profileScreenName != null) {
                // Get the profile picture only on signup
                val fileDownloader = FileDownloader(OkHttpClient.Builder())
                val placeholder = TwitterApi.screenNamePlaceholder
                // The image URL comes from the template by replacing the placeholder with the
                // screen name Twitter returned, not the one passed in.
                val url = TwitterApi.profileImageUrl.replace(placeholder, profileScreenName)
                val fileContentBytes = fileDownloader.download(url).blockingGet()
                val parseFile = ParseFile(fileContentBytes)
                user.avatarImageFile = parseFile
            }
            // True is returned once the name is set, whether or not a picture was fetched.
            return true
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    private fun syncFacebookProfile(user: User, token: String, downloadProfilePictures: Boolean): Boolean {
        Timber.d("Initializing Facebook user")
        val httpClientBuilder = OkHttpClientFactory.newHttpClientBuilder()
        val facebookService = FacebookClientFactory.createService(httpClientBuilder)
        try {
            val facebookProfile = facebookService.getProfile(token).blockingGet()

            user.displayName = facebookProfile.name
            if (downloadProfilePictures) {
                // Get the profile picture only on signup
                val pictureResponse = facebookService.getProfilePicture(token).blockingGet()
                val fileDownloader = FileDownloader(OkHttpClient.Builder())
                val url = pictureResponse.pictureUrl
                // When Facebook returns no picture URL, the avatar is skipped, but the name change
                // still counts as a modification.
                if (url != null) {
                    val fileContentBytes = fileDownloader.download(url).blockingGet()
                    val parseFile = ParseFile(fileContentBytes)
                    user.avatarImageFile = parseFile
                }
            }
            return true
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    /**
     * Builds a new list holding the public profile and email permissions each time it is called.
     */
    fun getFacebookPermissions(): List<String> {
        val permissions = ArrayList<String>()
        permissions.add("public_profile")
        permissions.add("email")
        return permissions
    }

    fun logout(): Completable {
        // The body waits on the Parse logout task and rethrows its error, so a failed logout
        // leaves the user and metadata untouched.
        val callable = Callable<Completable> {
            val logoutCompletable = ParseUser.logOutInBackground()
            logoutCompletable.waitForCompletion()
            val error = logoutCompletable.error
            if (error != null) {
                throw error
            }
            App.instance.cyriRo.user = null
            App.instance.cyriRo.userAppMetadata = null
            // Once the state is cleared, Intercom is shut down and started for an anonymous user
            // from createUser. User data is then refreshed and the original questions reloaded
            // before the installation is unlinked.
            Intercom.client().shutdown()
            val anonymousUser = App.instance.cyriRo.createUser().blockingGet()
            val intercomCompletable = IntercomHelper.initIntercom(App.instance, anonymousUser)
            App.instance.subscribeCompletable(intercomCompletable)
            App.instance.cyriRo.refreshUserData().blockingGet()
            val originalQuestions = App.instance.cyriRo.getQuestions().blockingGet()
            App.instance.cyriRo.updateQuestions(originalQuestions)
            ParseManager.unlinkInstallation()
            Completable.complete()
        }
        return Completable.defer(callable)
    }
}

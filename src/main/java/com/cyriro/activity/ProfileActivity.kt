/*
 * Shows the current user's profile screen and lets them change the avatar, email or password,
 * upgrade, sign up or log out. setupContent fills the views through refreshAccountViews and
 * registers the activity on the event bus. Until onDestroy unregisters it, UpdateListener and
 * UpdateStatus events rerun that refresh. Avatar picks go through EasyImage's gallery or camera,
 * come back in onActivityResult, and are uploaded as a ParseFile saved on the user. Successful
 * profile changes set RESULT_OK so the caller can tell that something changed.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import butterknife.Optional
import com.bumptech.glide.Glide
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.SaveCallback
import com.cyriro.base.BasePresenter
import com.cyriro.extensions.autoDisposeWithActivity
import com.cyriro.extensions.getDisplayName
import com.cyriro.extensions.isAnonymousUser
import com.cyriro.extensions.loginProvider
import com.cyriro.ui.ExamDateDialogs
import com.cyriro.util.EventBusHelper
import com.cyriro.util.NetworkUtils
import com.cyriro.util.ParseManager
import com.cyriro.util.PremiumAccessHelper
import com.cyriro.util.UserAuthHelper
import com.cyriro.versioning.UpdateListener
import com.cyriro.versioning.UpdateStatus
import com.cyriro.view.ProfileView
import java.io.File
import timber.log.Timber
import org.greenrobot.eventbus.Subscribe
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import com.cyriro.R

class ProfileActivity: BaseActivity() {

    @BindView(R.id.emailRoot) lateinit var emailRoot: ViewGroup
    @BindView(R.id.textAccountStatus) lateinit var textAccountStatus: TextView
    @BindView(R.id.textAccountType) lateinit var textAccountType: TextView
    @BindView(R.id.profileLayout) lateinit var profileLayout: ProfileView
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.buttonRestoreOrUpgrade) lateinit var buttonRestoreOrUpgrade: TextView
    @BindView(R.id.buttonLogoutCreateAccount) lateinit var buttonLogoutCreateAccount: Button
    @BindView(R.id.textUsername) lateinit var textUsername: TextView
    @BindView(R.id.textUsernameHeader) lateinit var textUsernameHeader: TextView
    @BindView(R.id.rootAccountInformation) lateinit var rootAccountInformation: ViewGroup
    @BindView(R.id.accountCardNonAnonUser) lateinit var accountCardNonAnonUser: ViewGroup
    @BindView(R.id.accountCardAnonUser) lateinit var accountCardAnonUser: ViewGroup

    /**
     * Every photo option ends in saving the user, so offline the dialog is not shown and only a
     * snackbar explains why.
     */
    @OnClick
    fun onAvatarImageViewClicked() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showPhotoOptions()
        } else {
            snackbar(getString(R.string.network_connection_required))
        }
    }

    @OnClick
    fun onRestoreOrUpgradeClicked() {
        openUpgrade()
    }

    /**
     * Started for a result under request code 0, which onActivityResult matches to refresh the
     * name views after a successful email change.
     */
    @OnClick
    fun onChangeEmailClicked() {
        startActivityForResult(ChangeEmailActivity.createIntent(this), 0)
    }

    @OnClick
    fun onChangePasswordClicked() {
        startActivity(ChangePasswordActivity.createIntent(this))
    }

    /**
     * Anonymous users are sent to sign-up instead of logging out. Other users must confirm in a
     * dialog before performLogout runs.
     */
    @OnClick @Optional
    fun onLogoutCreateAccount() {
        if (currentUser.isAnonymousUser()) {
            startActivity(SignUpActivity.createIntent(this, true, true))
        } else {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.logout))
                .setMessage(getString(R.string.logout_confirmation))
                .setNegativeButton(getString(android.R.string.cancel), null)
                .setPositiveButton(getString(android.R.string.yes)
                ) { di, _ -> performLogout() }
                .show()
        }
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.activity_profile, container, false)

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.nav_profile)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        refreshAccountViews()
        EventBusHelper.registerSubscriber(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregisterSubscriber(this)
        super.onDestroy()
    }

    private fun updateUsernameHeader() {
        textUsernameHeader.text = currentUser.getDisplayName()
    }

    /**
     * Reads premium status and the current user and sets the account views from them. It runs once
     * in setupContent and again on each bus event, so it must stay callable repeatedly.
     */
    private fun refreshAccountViews() {
        textAccountStatus.visibility = View.VISIBLE
        if (PremiumAccessHelper.hasPremiumAccess()) {
            textAccountStatus.setText(R.string.premium_account)
            buttonRestoreOrUpgrade.visibility = View.GONE
            buttonRestoreOrUpgrade.isEnabled = false
        } else {
            textAccountStatus.setText(R.string.limited_free_account)
            buttonRestoreOrUpgrade.visibility = View.VISIBLE
        }
        // Anonymous users get the anonymous account card and a fixed header text instead of a
        // display name. The email row and the logout button are hidden for them.
        if (currentUser.isAnonymousUser()) {
            buttonLogoutCreateAccount.setText(R.string.create_account)
            textUsernameHeader.text = "Account Information"
            emailRoot.visibility = View.GONE
            buttonLogoutCreateAccount.visibility = View.GONE
            accountCardAnonUser.visibility = View.VISIBLE
            accountCardNonAnonUser.visibility = View.GONE
        } else {
            buttonLogoutCreateAccount.setText(R.string.logout)
            updateUsernameHeader()
            emailRoot.visibility = View.VISIBLE
            buttonLogoutCreateAccount.visibility = View.VISIBLE
            accountCardAnonUser.visibility = View.GONE
            accountCardNonAnonUser.visibility = View.VISIBLE
        }
        // The block is shown only when loginProvider equals "Email" exactly. Any other provider
        // string, or null, hides it.
        if (currentUser.loginProvider == "Email") {
            rootAccountInformation.visibility = View.VISIBLE
        } else {
            rootAccountInformation.visibility = View.GONE
        }
        profileLayout.setUserAndTextVisibility(true, currentUser)
        textUsername.text = currentUser.getDisplayName()
        textAccountType.text = currentUser.loginProvider
    }

    private fun openUpgrade() {
        startActivity(UpgradeActivity.newIntent(this))
    }

    /**
     * Both callbacks dismiss the loading dialog before doing anything else. The logout stream is
     * tied to the activity through autoDisposeWithActivity.
     */
    private fun performLogout() {
        val loadingDialog = ExamDateDialogs.showLoadingDialog(this, getString(R.string.logging_out), false)
        UserAuthHelper.logout()
            .autoDisposeWithActivity(this)
            .subscribe(object : BasePresenter() {
                override fun onError(t: Throwable) {
                    loadingDialog.dismiss()
                    Timber.e(t, "Failed to log out")
                    Snackbar.make(root, "Unable to log out", Snackbar.LENGTH_LONG).show()
                }

                override fun onComplete() {
                    loadingDialog.dismiss()
                    val intent = LoginSignUpActivity.newIntent(this@ProfileActivity, false)
                    // CLEAR_TASK together with NEW_TASK removes every activity in the current
                    // task. This means Back from the login screen cannot return to screens of the
                    // logged-out user.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            })
    }

    private fun showPhotoOptions() {
        // The delete choice is added only when an avatar exists, so index 2 can be picked only in
        // that case.
        val hasImage = currentUser.avatarImageFile != null

        val items: Array<CharSequence>
        if (hasImage) {
            items = arrayOf<CharSequence>(getString(R.string.choose_photo), getString(R.string.take_photo), getString(R.string.delete))
        } else {
            items = arrayOf<CharSequence>(getString(R.string.choose_photo), getString(R.string.take_photo))
        }

        AlertDialog.Builder(this)
            .setTitle(R.string.add_profile_photo)
            .setItems(items) { dialog, which ->
                when (which) {
                    // The indices follow the order of items: 0 is the gallery, 1 is the camera and
                    // 2 is delete.
                    0                   -> {
                        // choose photo
                        if (EasyImage.canDeviceHandleGallery(this)) {
                            EasyImage.openGallery(this, 0)
                        } else {
                            Toast.makeText(this, "No gallery app", Toast.LENGTH_SHORT).show()
                        }
                    }
                    1                   -> // take photo
                        EasyImage.openCamera(this, 0)
                    2                   -> {
                        // delete existing photo
                        currentUser.avatarImageFile = null
                        profileLayout.setUserAndTextVisibility(true, currentUser)
                        ParseManager.saveObject(currentUser)
                        setResult(RESULT_OK)
                    }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Handles two flows in turn. Request code 0 comes back from ChangeEmailActivity and refreshes
     * both name views. Every result is then also handed to EasyImage, which reports picker
     * outcomes through the callback below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            0                    -> if (resultCode == RESULT_OK) {
                updateUsernameHeader()
                textUsername.text = currentUser.getDisplayName()
                setResult(RESULT_OK)
            }
        }

        EasyImage.handleActivityResult(requestCode, resultCode, intent, this, object : DefaultCallback() {
            override fun onImagePickerError(e: Exception?, source: EasyImage.ImageSource?, type: Int) {
                showUploadError(e!!)
            }

            override fun onImagesPicked(imagesFiles: List<File>, source: EasyImage.ImageSource, type: Int) {
                // Only the first picked file is uploaded; any further files are ignored.
                uploadProfileImage(imagesFiles[0])
            }

            override fun onCanceled(source: EasyImage.ImageSource?, type: Int) {
                super.onCanceled(source, type)
                // A cancelled camera capture can leave a photo file behind, so that file is
                // deleted. Gallery cancellations have nothing to clean up.
                if (source == EasyImage.ImageSource.CAMERA) {
                    val photoFile = EasyImage.lastlyTakenButCanceledPhoto(this@ProfileActivity)
                    photoFile?.delete()
                }
            }
        })
    }

    /**
     * The avatar is set on the user before saving in the background, and the callback dismisses
     * the loading dialog whether or not the save succeeds. On success, Glide's photo cache
     * directory is deleted before the profile view is redrawn with the new file.
     */
    private fun uploadProfileImage(file: File) {
        val loadingDialog = ExamDateDialogs.showLoadingDialog(this, "Updating image", false)
        val parseFile = ParseFile(file)
        currentUser.avatarImageFile = parseFile
        currentUser.saveInBackground(object : SaveCallback {
            override fun done(e: ParseException?) {
                if (e == null) {
                    val photoCacheDir = Glide.getPhotoCacheDir(this@ProfileActivity)
                    if (photoCacheDir != null) {
                        photoCacheDir.delete()
                    }
                    profileLayout.setUserAndTextVisibility(true, currentUser)
                    setResult(RESULT_OK)
                } else {
                    showUploadError(e)
                }
                loadingDialog.dismiss()
            }
        })
    }

    private fun showUploadError(e: Exception) {
        Timber.e(e)
        Toast.makeText(this, "Unable to add photo", Toast.LENGTH_SHORT).show()
    }

    /**
     * Either event reruns refreshAccountViews so premium status and the account views stay current
     * while the screen is open.
     */
    @Subscribe
    fun onEvent(event: UpdateListener) {
        refreshAccountViews()
    }

    @Subscribe
    fun onEvent(event: UpdateStatus) {
        refreshAccountViews()
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, ProfileActivity::class.java)
    }
}

/*
 * Base for screens that share app-wide singletons from App.instance and follow a fixed creation
 * sequence. onCreate first checks that the loaded user and its metadata exist and that the
 * subclass's validate passes. It then inflates content through inflateContent, stores it as root,
 * binds ButterKnife and hands off to setupContent. If a check fails it restarts the process into
 * LaunchActivity instead. snackbar, startGimbal and stopGimbal depend on state that is set only on
 * that success path.
 */
package com.cyriro.activity

import android.content.Context
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import butterknife.ButterKnife

import com.commit451.gimbal.Gimbal
import com.jakewharton.processphoenix.ProcessPhoenix
import com.cyriro.App
import com.cyriro.analytics.AnalyticsTracker
import com.cyriro.inprogress.AppPreferences
import com.cyriro.model2.AppUser
import com.cyriro.model2.DataStore
import com.cyriro.model2.UserAppMetadata
import com.cyriro.util.BrandConfig
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {

  /**
   * These four are read from App.instance when the activity object is constructed, so the App
   * singleton must already be set by then.
   */
  protected val dataStore: DataStore = App.instance.cyriRo
  protected val analytics: AnalyticsTracker = App.instance.analytics
  protected val prefs: AppPreferences = App.instance.prefs
  protected val brandConfig: BrandConfig = App.instance.brandConfigHelper

  private lateinit var gimbal: Gimbal

  protected fun asContext(): Context = this

  protected open fun requiresValidation(): Boolean = true

  protected open val isToolbarEnabled: Boolean = true

  /**
   * True only when both user and userAppMetadata are loaded. userAppMetadata and currentUser use !! on the
   * same values and rely on this.
   */
  private val dataReady: Boolean
      get() {
        val user = App.instance.cyriRo.user
        val appMetadata = App.instance.cyriRo.userAppMetadata
        return user != null && appMetadata != null
      }

  protected abstract fun inflateContent(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View

  protected abstract fun setupContent(view: View, savedInstanceState: Bundle?)

  open fun validate(savedInstanceState: Bundle?) = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Subclasses returning false from requiresValidation skip both checks, so userAppMetadata and currentUser
    // can throw there.
    if (!requiresValidation() || (dataReady && validate(savedInstanceState))) {
      // gimbal and root are lateinit and assigned only here, so startGimbal, stopGimbal and
      // snackbar throw if the else branch ran instead.
      gimbal = Gimbal(this)
      val layoutInflater = layoutInflater
      val contentView = inflateContent(layoutInflater, null, savedInstanceState)
      root = contentView
      setContentView(contentView)
      // Binding runs after setContentView so ButterKnife finds the views in the installed layout,
      // and before setupContent so subclasses can use the bound fields there.
      ButterKnife.bind(this)
      setupContent(contentView, savedInstanceState)
    } else {
      bailOut()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    try {
      super.onSaveInstanceState(outState)
    } catch (e: Exception) {
      // Failures while saving state are ignored
    }

  }

  fun bailOut() {
    Timber.w("Bailing out, did not pass validation checks (probably something was cleared from memory)")
    // triggerRebirth restarts the app process and opens the intent from
    // LaunchActivity.createIntent, rather than just finishing this activity.
    ProcessPhoenix.triggerRebirth(this, LaunchActivity.createIntent(this))
  }

  fun onInvalidArguments() = bailOut()

  fun toast(text: String, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, text, duration).show()

  fun snackbar(text: String, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(root, text, duration).show()
  }

  protected fun startGimbal() {
    gimbal.lock()
  }

  protected fun stopGimbal() {
    gimbal.unlock()
  }

  /**
   * Created on first access, so the lifecycle scope is built only when something first asks for
   * it.
   */
  val scopeProvider: AndroidLifecycleScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

  val userAppMetadata: UserAppMetadata
    get() = App.instance.cyriRo.userAppMetadata!!

  val currentUser: AppUser
    get() = App.instance.cyriRo.user!!

  protected lateinit var root: View

}

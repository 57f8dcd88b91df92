/*
 * Gives its subclasses a shared fragment base. The host must be a BaseActivity, and the fragment
 * reports invalid arguments to that activity during creation. It also binds ButterKnife views when
 * the view is created and unbinds them when the view is destroyed. Subclasses override
 * isValidArguments to validate their input, and can rely on baseActivity from onCreate onward.
 */
package com.cyriro.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import butterknife.ButterKnife
import butterknife.Unbinder
import com.cyriro.App
import com.cyriro.activity.BaseActivity
import com.cyriro.model2.UserAppMetadata
import com.cyriro.util.BrandConfig
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseFragment : Fragment() {

    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseActivity
    private var unbinder: Unbinder? = null
    /**
     * Lazy, so the scope provider is built on first use rather than during construction.
     */
    val scopeProvider: AndroidLifecycleScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }
    protected val analytics: BrandConfig = App.instance.brandConfigHelper

    /**
     * The non-null assertion throws if the app has no user metadata loaded.
     */
    protected fun getCurrentQuestion(): UserAppMetadata = App.instance.cyriRo.userAppMetadata!!

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        if (context !is BaseActivity) {
            throw IllegalStateException("${javaClass.simpleName} needs to be attached to ${BaseActivity::class.java.simpleName}")
        }

        baseActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onAttach always runs before onCreate, so baseActivity is set here. Creation continues
        // after the activity is notified.
        if (!isValidArguments(savedInstanceState)) {
            baseActivity.onInvalidArguments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        unbinder = ButterKnife.bind(this, view)
    }

    override fun onDestroyView() {
        // Releases the bindings made in onViewCreated. The unbinder is null if onViewCreated never
        // ran.
        unbinder?.unbind()

        super.onDestroyView()
    }

    /**
     * The default accepts any state, so subclasses without extra checks never trigger
     * onInvalidArguments.
     */
    protected open fun isValidArguments(savedInstanceState: Bundle?) = true
}

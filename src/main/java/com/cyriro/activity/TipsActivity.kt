/*
 * Shows a page bundled with the app in a WebView under a toolbar whose back arrow calls
 * onBackPressed.
 */
package com.cyriro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import butterknife.BindView
import com.cyriro.R
import com.cyriro.extensions.loadAssetPage

/**
 * Shows helpful information in a webview that displays a bundled HTML page.
 */
class TipsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            // The screen needs no extras, so the intent only names the activity.
            return Intent(context, TipsActivity::class.java)
        }
    }

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.webview) lateinit var webView: WebView

    override fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_tips, parent, false)
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        toolbar.setTitle(R.string.helpful_information)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The page is given by a path among the app's bundled files and is loaded again each time
        // setupContent runs, including after the activity is recreated.
        webView.loadAssetPage("html/index.html")
    }
}

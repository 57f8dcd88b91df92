/*
 * Loads a page from the app's assets folder, where path is relative to the assets root.
 */
package com.cyriro.extensions

import android.webkit.WebView

fun WebView.loadAssetPage(path: String) {
    loadUrl("file:///android_asset/$path")
}

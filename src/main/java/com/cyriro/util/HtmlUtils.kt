/*
 * Prepares HTML text for display in one of two ways. It can wrap a fragment as a full page whose
 * body and tables use a given color at small size. It can also convert HTML to Spanned text, with
 * list tags going to one lazily created handler.
 */
package com.cyriro.util

import android.text.Html
import android.text.Spanned
import com.cyriro.ui.HtmlListTagHandler

/**
 * Helper functions for dealing with HTML text
 */
object HtmlUtils {

    fun stripParagraphTags(text: String): String {
        // Both patterns are literal text with no regex metacharacters, so every exact tag is
        // removed. A tag carrying attributes, such as <p class="x">, is left in place.
        return text.replace("<p>".toRegex(), "").replace("</p>".toRegex(), "")
    }

    fun wrapHtml(html: String, textColor: String): String {
        return "<html><head>" +
                "<style type=\"text/css\">body{color: $textColor; font-size: small;}" +
                "table{color: $textColor; font-size: small;}" +
                "</style></head>" +
                "<body>" +
                html +
                "</body></html>"
    }

    fun containsTable(html: String): Boolean {
        return html.contains("<table")
    }

    fun fromHtml(html: String): Spanned {
        return Html.fromHtml(html, null, htmlListTagHandler)
    }

    private val htmlListTagHandler: HtmlListTagHandler by lazy {
        HtmlListTagHandler()
    }
}

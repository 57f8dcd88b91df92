/*
 * Handles ul, ol and li tags during Html parsing so list items get numbers, bullets and
 * indentation. A stack of open list tags tells each li which list encloses it and how deeply it is
 * nested. A parallel stack holds the next number for each open ol. Opening an li drops a
 * zero-width marker span at the current end of the output. Closing the li replaces that marker
 * with a leading-margin span covering the item's text, plus a bullet span for unordered lists.
 */
package com.cyriro.ui

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import org.xml.sax.XMLReader
import java.util.Stack

/**
 * Custom tag handler helper class to render HTML lists with proper indentation.
 */
class HtmlListTagHandler : Html.TagHandler {

    /**
     * Holds every open ul or ol with the innermost on top; its size is the current nesting depth.
     */
    private val tagStack: Stack<String> = Stack()
    /**
     * Holds one counter per open ol, each starting at 1.
     */
    private val orderedCounters: Stack<Int> = Stack()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("ul", ignoreCase = true)) {
            if (opening) {
                tagStack.push(tag)
            } else {
                tagStack.pop()
            }
        } else if (tag.equals("ol", ignoreCase = true)) {
            if (opening) {
                tagStack.push(tag)
                orderedCounters.push(1)
            } else {
                tagStack.pop()
                orderedCounters.pop()
            }
        } else if (tag.equals("li", ignoreCase = true)) {
            if (opening) {
                // Each item starts on a fresh line.
                if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                    output.append("\n")
                }

                // Assumes an enclosing ul or ol is open.
                val parentTag = tagStack.peek()
                if (parentTag.equals("ol", ignoreCase = true)) { // Ordered list
                    appendSpan(output, OrderedListMarker())
                    output.append("${orderedCounters.peek()}. ")
                    // Increments the innermost counter in place.
                    orderedCounters.push(orderedCounters.pop() + 1)
                } else if (parentTag.equals("ul", ignoreCase = true)) { // Bullet (unordered) list
                    appendSpan(output, UnorderedListMarker())
                }
            } else {
                // Close list items with a leading margin'd bullet span for the indentation.
                if (tagStack.peek().equals("ul", ignoreCase = true)) {
                    if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                        output.append("\n")
                    }
                    // Calculate the offset so that nested list items line up by inset their leading margin.
                    var margin = when {
                        // At depth 1 the bullet gap is 10. Deeper levels subtract the shared
                        // bullet span's leading margin, and from depth 3 on they also subtract 20
                        // per extra level.
                        tagStack.size > 1 -> 10 - BULLET_SPAN.getLeadingMargin(true)
                        else -> 10
                    }

                    // Reduce the bullet gap by 20 for each nesting level beyond the second
                    if (tagStack.size > 2) {
                        margin -= (tagStack.size - 2) * 20
                    }
                    val span = BulletSpan(margin)

                    // Replace the item's marker with the margin and bullet spans covering the item
                    moveSpanToEnd(output, UnorderedListMarker::class.java, LeadingMarginSpan.Standard((tagStack.size - 1) * 20), span)
                } else if (tagStack.peek().equals("ol", ignoreCase = true)) { // Ordered list item
                    if (output.isNotEmpty() && output[output.length - 1] != '\n') {
                        output.append("\n")
                    }
                    // Depth 1 gives 0 and depth 2 gives 20. Depth 3 gives 40 minus 20, so every
                    // level from depth 2 on stays at 20.
                    var margin = (tagStack.size - 1) * 20

                    // Reduce the margin by 20 for each nesting level beyond the second
                    if (tagStack.size > 2) {
                        margin -= (tagStack.size - 2) * 20
                    }
                    moveSpanToEnd(output, OrderedListMarker::class.java, LeadingMarginSpan.Standard(margin))
                }
            }
        }
    }

    private class UnorderedListMarker
    private class OrderedListMarker

    companion object {
        private val BULLET_SPAN : BulletSpan = BulletSpan(10)

        private fun appendSpan(editable: Editable, o: Any) {
            val end = editable.length
            // Places a zero-length marker recording where the item's text starts.
            editable.setSpan(o, end, end, Spanned.SPAN_MARK_MARK)
        }

        private fun moveSpanToEnd(editable: Editable, clazz: Class<*>, vararg spans: Any) {
            val end = editable.length
            // Takes the last marker of that class in the text.
            val marker = findLastSpan(editable, clazz)
            val start = editable.getSpanStart(marker)
            editable.removeSpan(marker)
            // An item with no text gets no spans, but its marker is still removed.
            if (start != end) {
                for (span in spans) {
                    editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        private fun findLastSpan(spanned: Spanned, clazz: Class<*>): Any? {
            val objects = spanned.getSpans(0, spanned.length, clazz)
            return when {
                // Returns null when no span of the class exists.
                objects.isEmpty() -> null
                else -> objects[objects.size - 1]
            }
        }
    }
}

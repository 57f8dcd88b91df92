/*
 * Dispatches a link string to one callback chosen by prefix, falling back to onOtherLink with the
 * unchanged link when nothing matches.
 */
package com.cyriro.deeplink

/**
 * Routes a deeplink to the appropriate callback
 */
class LinkRouter(private val callbacks: LinkCallbacks) {

    /**
     * Branches are tried top to bottom and only the first match fires; since matching is by
     * prefix, "settings/extra" still reaches onSettings.
     */
    fun route(link: String) {
        // "qotd-history" has to be matched before its prefix "qotd"
        when {
            link.startsWith("dashboard") -> callbacks.onDashboard()
            link.startsWith("qotd-history") -> callbacks.onQotdHistory()
            link.startsWith("qotd") -> callbacks.onQotd()
            link.startsWith("upgrade") -> callbacks.onUpgrade()
            link.startsWith("exam-history") -> callbacks.onExamHistory()
            link.startsWith("exam-readiness") -> callbacks.onExamReadiness()
            link.startsWith("settings") -> callbacks.onSettings()
            link.startsWith("account") -> callbacks.onAccount()
            link.startsWith("tutors") -> callbacks.onTutors()
            link.startsWith("helpful-info") -> callbacks.onHelpfulInfo()
            else -> callbacks.onOtherLink(link)
        }
    }

    /**
     * Receiver implemented by the caller, with one method per known route plus onOtherLink for
     * everything else.
     */
    interface LinkCallbacks {
        fun onDashboard()
        fun onQotd()
        fun onUpgrade()
        fun onExamHistory()
        fun onQotdHistory()
        fun onExamReadiness()
        fun onSettings()
        fun onAccount()
        fun onTutors()
        fun onHelpfulInfo()
        fun onOtherLink(link: String)
    }

}

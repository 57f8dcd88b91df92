package com.cyriro.deeplink

/**
 * Holds deeplinks and builders
 */
object DeepLinks {

    private fun uriFor(uri: String): String {
        return DeepLinks.buildUri(uri)
    }

    fun buildUri(path: String): String {
        return "cyriro://$path"
    }

    val qotdLink: String
        get() = uriFor("qotd")

    val upgradeLink: String
        get() = uriFor("upgrade")
}

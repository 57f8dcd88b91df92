/*
 * Pairs an id with a title, which toString returns.
 */
package com.cyriro.model

/**
 * Id, title pairs
 */
class TitledId(val id: Int, private val title: String) {

    override fun toString(): String {
        return title
    }

    companion object {

    }
}

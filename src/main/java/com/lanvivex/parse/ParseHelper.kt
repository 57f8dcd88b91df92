package com.lanvivex.parse

import com.parse.ParseObject

/**
 * The ParseObject getters for callers that pass the object in, as Java does.
 */
object ParseHelper {

    /**
     * Calls the getStringList extension in this package. A missing list gives an empty one, and
     * items that are not strings are dropped.
     */
    fun getStringList(parseObject: ParseObject, key: String): List<String> = parseObject.getStringList(key)
}

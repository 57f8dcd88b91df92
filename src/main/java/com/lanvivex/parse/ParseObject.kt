package com.lanvivex.parse

import com.parse.ParseObject
import java.util.Date

/*
 * Typed getters for ParseObject fields that may be missing. Each gives null for a missing key
 * (or a value of another type) rather than Parse's defaults such as 0 for numbers.
 */

fun ParseObject.getOptionalString(key: String): String? = getString(key)

fun ParseObject.getOptionalDate(key: String): Date? = getDate(key)

/**
 * Any stored Number is accepted and converted: a stored 2.7 gives 2, since toLong drops the
 * fraction.
 */
fun ParseObject.getOptionalLong(key: String): Long? = getNumber(key)?.toLong()

fun ParseObject.getOptionalDouble(key: String): Double? = getNumber(key)?.toDouble()

/**
 * A missing key, or a pointer to an object of another class, gives null rather than throwing.
 */
inline fun <reified T : ParseObject> ParseObject.getOptionalObject(key: String): T? = getParseObject(key) as? T

/**
 * A missing list gives an empty one. Items that are not strings are left out.
 */
fun ParseObject.getStringList(key: String): List<String> = getList<Any?>(key)?.filterIsInstance<String>() ?: emptyList()

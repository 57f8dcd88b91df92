/*
 * Reads a whole raw resource into a String decoded as UTF-8.
 */
package com.cyriro.extensions

import android.content.res.Resources
import java.nio.charset.Charset

fun Resources.readRawResourceAsString(id: Int): String {
    val inputStream = openRawResource(id)
    // The buffer size comes from available(), and a single read() call fills it.
    val bytes = ByteArray(inputStream.available())
    inputStream.read(bytes)
    inputStream.close()

    return String(bytes, Charset.forName("UTF-8"))
}

/*
 * Returns directories under the app's internal files area, creating the images folder whenever it
 * is missing.
 */
package com.cyriro.util

import android.content.Context
import java.io.File

/**
 * Manages storage pathways
 */
object StorageUtils {

    fun getImagesDir(context: Context): File {
        val dir = File(context.filesDir, "images")
        dir.mkdirs()
        return dir
    }

    fun getFilesDir(context: Context): File = context.filesDir
}

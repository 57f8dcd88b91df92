/*
 * Recursively copies a bundled asset folder to the file system, creating target folders along the
 * way, and reports with one Boolean whether every file was copied; errors are logged with Timber
 * and become false instead of being thrown.
 */
package com.cyriro.util

import timber.log.Timber
import android.content.res.AssetManager
import java.io.File

object AssetCopyUtil {

    /**
     * Copies the asset folder [fromAssetPath] into [toPath], descending into entries without a dot.
     * Returns false if any copy failed.
     */
    fun copyAssets(assetManager: AssetManager, fromAssetPath: String, toPath: String): Boolean {
        return try {
            val files = assetManager.list(fromAssetPath)
            var result = true
            File(toPath).mkdirs()
            for (file in files) {
                // An entry name with a dot counts as a file and one without as a folder to recurse
                // into; `and` does not short-circuit, so later entries are still copied after a
                // failure.
                result = if (file.contains(".")) {
                    result and copyAsset(assetManager, "$fromAssetPath/$file", "$toPath/$file")
                } else {
                    result and copyAssets(assetManager, "$fromAssetPath/$file", "$toPath/$file")
                }
            }
            result
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    private fun copyAsset(assetManager: AssetManager, fromAssetPath: String, toPath: String): Boolean {
        return try {
            assetManager.open(fromAssetPath).use { inf ->
                val newFile = File(toPath)
                newFile.createNewFile()
                com.commit451.okyo.Okyo.writeInputStreamToFile(inf, newFile)
            }
            true
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }
}

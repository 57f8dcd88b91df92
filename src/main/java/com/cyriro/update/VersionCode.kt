/*
 * Parses a dotted "major.minor.patch" string into its three numbers and one packed comparison
 * code. parse is the only way to build an instance, and malformed input is logged and becomes
 * 1.0.0.
 */
package com.cyriro.update

import timber.log.Timber

class VersionCode private constructor() {

    var major: Int = 0
    var minor: Int = 0
    var patch: Int = 0
    var code: Long = 0

    companion object {

        fun parse(version: String): VersionCode {
            val instance = VersionCode()
            try {
                // Trailing empty pieces are dropped, so "1.2." yields only two parts and falls
                // back to 1.0.0 when the third is read.
                val components = version.split("\\.".toRegex()).dropLastWhile(String::isEmpty)
                        .toTypedArray()
                instance.major = Integer.parseInt(components[0])
                instance.minor = Integer.parseInt(components[1])
                instance.patch = Integer.parseInt(components[2])
                instance.code = computeCode(instance).toLong()
            } catch (e: Exception) {
                Timber.e(e)
                instance.major = 1
                instance.minor = 0
                instance.patch = 0
                instance.code = computeCode(instance).toLong()
            }

            return instance
        }

        // Packs major, minor and patch into a single comparable number
        private fun computeCode(instance: VersionCode): Int {
            // For 1.2.3 this is 1000000 + 20000 + 300 = 1020300; the fields stay apart only while
            // minor and patch are below 100.
            return instance.major * 1000000 + instance.minor * 10000 + instance.patch * 100
        }

    }
}

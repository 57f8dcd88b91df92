/*
 * Orders Version objects by the numeric code that VersionCode.parse derives from each version
 * string, lowest first; a null Version compares equal to anything.
 */
package com.cyriro.sort

import com.cyriro.update.Version
import com.cyriro.update.VersionCode

class VersionComparator : Comparator<Version> {

    override fun compare(v1: Version?, v2: Version?): Int {
        return compareVersions(v1, v2)
    }

    private fun compareVersions(v1: Version?, v2: Version?): Int {
        if (v1 == null || v2 == null) return 0

        // A Version whose version string is null throws at the !!.
        val vc1 = VersionCode.parse(v1.version!!)
        val vc2 = VersionCode.parse(v2.version!!)
        return vc1.code.compareTo(vc2.code)
    }

}

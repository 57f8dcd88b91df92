/*
 * Filters, compares, picks and merges release entries against a current version string, parsing
 * each string with VersionCode.parse into major, minor, patch and a numeric code. The checks
 * differ in strength: isNewer looks only at major and minor, isPatchUpdate at patch within the
 * same major.minor, and isBuildNewer only at code. getLatestVersion and findFirstUpdate combine
 * the build check with one of the others. The merge functions change the Version objects passed
 * in, filling an empty description, name or updateMessage on the kept entry from other entries.
 * Every entry's version must be non-null, since each is read with `!!`.
 */
package com.cyriro.update

import com.cyriro.sort.VersionComparator
import java.util.Collections

object VersionFilter {
    val minVersion = "1.0.0"
    val maxVersion = "999.999.999"
    /**
     * Returns null for a null list; otherwise keeps entries whose parsed code is greater than the
     * current one's, whatever their major or minor.
     */
    fun filterNewerVersions(currentVersion: String, versions: List<Version>?): List<Version>? {
        if (versions == null) return null
        val current = VersionCode.parse(currentVersion)
        return versions.filter {
            val temp = VersionCode.parse(it.version!!)
            isBuildNewer(current, temp)
        }
    }

    /**
     * Sorts and then reverses the caller's own list in place. It keeps one entry per major number,
     * the first met after reversal. Later entries with that major only fill the kept entry's empty
     * fields. For example, if reversal puts 2.1.0 before 2.0.0, then 2.1.0 is kept and can take
     * its description from 2.0.0.
     */
    fun mergeDuplicateVersions(versions: MutableList<Version>?): List<Version> {
        if (versions == null) return ArrayList()
        Collections.sort<Version>(versions, VersionComparator())
        Collections.reverse(versions)
        val versionList = HashMap<Int, Version>()
        for (version in versions) {
            val versionCode = VersionCode.parse(version.version!!)

            val visit = versionList.get(versionCode.major)
            if (visit == null) {
                versionList.put(versionCode.major, version)
                continue
            }
            /**
             * visit 已存在
             */
            if (visit.description.isNullOrEmpty() && !version.description.isNullOrEmpty()) {
                visit.description = version.description
            }
            if (visit.name.isNullOrEmpty() && !version.name.isNullOrEmpty()) {
                visit.name = version.name
            }
            if (visit.updateMessage.isNullOrEmpty() && !version.updateMessage.isNullOrEmpty()) {
                visit.updateMessage = version.updateMessage
            }
        }
        // Only a null name is replaced by the version string; an empty name stays empty.
        for (entry in versionList.entries) {
            if (entry.value.name == null) {
                entry.value.name = entry.value.version
            }
        }
        // The result follows HashMap iteration order, not the sorted order.
        return ArrayList(versionList.values)
    }


    /**
     * 判断是否为新版本
     * @param currentVersion 当前版本号
     * @param nextVersion 下一个版本号
     */
    fun isNewerVersion(currentVersion: String, nextVersion: String?): Boolean {
        return isNewer(VersionCode.parse(currentVersion), VersionCode.parse(nextVersion!!))
    }

    /**
     * `&&` binds tighter than `||`, so this is a greater major, or the same major with a greater
     * minor; patch is ignored. For example, 1.2.9 to 1.3.0 gives true, and 1.2.0 to 1.2.5 gives
     * false.
     */
    fun isNewer(parsedCurrentVersion: VersionCode, parsedNextVersion: VersionCode): Boolean {
        return parsedNextVersion.major > parsedCurrentVersion.major || parsedNextVersion.major == parsedCurrentVersion.major
                && parsedNextVersion.minor > parsedCurrentVersion.minor
    }

    fun isPatchUpdate(currentVersion: String, nextVersion: String?): Boolean {
        val parsedCurrentVersion = VersionCode.parse(currentVersion)
        val parsedNextVersion = VersionCode.parse(nextVersion!!)
        // True when both major and minor match, so only the patch can make it a patch update.
        val current = parsedNextVersion.major == parsedCurrentVersion.major && parsedNextVersion.minor == parsedCurrentVersion.minor
        return current && parsedNextVersion.patch > parsedCurrentVersion.patch
    }

    fun isBuildUpdate(currentVersion: String, nextVersion: String?): Boolean {
        val parsedCurrentVersion = VersionCode.parse(currentVersion)
        val parsedNextVersion = VersionCode.parse(nextVersion!!)
        return isBuildNewer(parsedCurrentVersion, parsedNextVersion)
    }

    private fun isBuildNewer(
        parsedCurrentVersion: VersionCode,
        parsedNextVersion: VersionCode,
    ): Boolean {
        // Compares only the parsed code, not the major, minor or patch parts.
        return parsedNextVersion.code > parsedCurrentVersion.code
    }

    /**
     * 判断是否为同一个版本号
     * @param currentVersion 当前版本号
     * @param otherVersion 其他版本号
     */
    fun isSameVersion(currentVersion: String, otherVersion: String): Boolean {
        // Plain string equality, so "1.0" and "1.0.0" count as different.
        return currentVersion == otherVersion
    }

    /**
     * 获取最新版本
     * @param currentVersion 当前版本号
     * @param versions 版本列表
     */
    fun getLatestVersion(currentVersion: String, versions: List<Version>?): Version? {
        // The returned list is new, so the sort below leaves the caller's list untouched.
        val compatibleVersion = getCompatibleVersions(currentVersion, versions)
        if (compatibleVersion.isEmpty()) return null
        Collections.sort<Version>(compatibleVersion, VersionComparator())
        // Takes the last element in VersionComparator order.
        return compatibleVersion.get(compatibleVersion.size- 1)
    }

    /**
     * 返回兼容的版本序列
     * @param currentVersion 当前版本号
     * @param versions 版本列表
     */
    private fun getCompatibleVersions(currentVersion: String, versions: List<Version>?): MutableList<Version> {
        if (versions == null) return ArrayList()
        val compatibleVersions = mutableListOf<Version>()
        for (version in versions) {
            // Needs both a greater code and a greater major or minor. With current 1.2.0, 1.2.3 is
            // left out even when its code is higher.
            val isCompatible = isBuildUpdate(currentVersion, version.version) && isNewerVersion(currentVersion, version.version)
            if (isCompatible) {
                compatibleVersions.add(version)
            }
        }
        return compatibleVersions
    }

    /**
     * 返回当前版本的第一个Patch版本
     */
    fun findFirstUpdate(currentVersion: String, versions: List<Version>?): Version? {
        // Returns the first match in list order, not necessarily the smallest patch; a null list
        // gives null.
        return versions?.firstOrNull { isBuildUpdate(currentVersion, it.version) && isPatchUpdate(currentVersion, it.version) }
    }

    /**
     * 寻找主版本号和次版本号相同的版本
     * @param currentVersion 当前版本号
     * @param versions 版本列表
     */
    fun findSameMajorMinor(currentVersion: String, versions: List<Version>?): Version? {
        if (versions == null || versions.isEmpty()) return null
        val parsedCurrentVersion = VersionCode.parse(currentVersion)
        return versions.firstOrNull {
            val current = VersionCode.parse(it.version!!)
            parsedCurrentVersion.major == current.major && parsedCurrentVersion.minor == current.minor
        }
    }

    /**
     * merge versionInfo
     * @param majorVersion 大版本
     * @param minorVersions 小版本列表
     */
    fun mergeVersionInfo(majorVersion: Version, minorVersions: List<Version>?): Version {
        if (minorVersions == null) return majorVersion
        // latestVersion moves as better entries are found, while majorParsed stays fixed for the
        // major check.
        var latestVersion = VersionCode.parse(majorVersion.version!!)
        val majorParsed = VersionCode.parse(majorVersion.version!!)
        var applyVersion = majorVersion
        for (minorVersion in minorVersions) {
            val parsedVersion = VersionCode.parse(minorVersion.version!!)
            // Because the check is strict, an entry whose code only equals the best so far does
            // not replace it, so ties keep the earlier choice.
            if (isBuildNewer(latestVersion, parsedVersion) && majorParsed.major == parsedVersion.major) {
                applyVersion = minorVersion
                latestVersion = VersionCode.parse(minorVersion.version!!)
            }
        }
        // The chosen entry is filled first from majorVersion, then from entries that share its
        // major and minor, in list order.
        val applyParsed = VersionCode.parse(applyVersion.version!!)
        if (applyVersion.description.isNullOrEmpty() && !majorVersion.description.isNullOrEmpty()) {
            applyVersion.description = majorVersion.description
        }
        if (applyVersion.name.isNullOrEmpty() && !majorVersion.name.isNullOrEmpty())  {
            applyVersion.name = majorVersion.name
        }
        if (applyVersion.updateMessage.isNullOrEmpty() && !majorVersion.updateMessage.isNullOrEmpty())  {
            applyVersion.updateMessage = majorVersion.updateMessage
        }
        for (minorVersion in minorVersions) {
            // Stops once name and updateMessage are both set, so description can stay empty even
            // when a later entry has one.
            if (!applyVersion.name.isNullOrEmpty() && !applyVersion.updateMessage.isNullOrEmpty()) break
            val parsedVersion = VersionCode.parse(minorVersion.version!!)
            // Only entries with the chosen version's major and minor are merged in.
            if (applyParsed.major == parsedVersion.major && applyParsed.minor == parsedVersion.minor) {
                if (applyVersion.description.isNullOrEmpty() && !minorVersion.description.isNullOrEmpty()) {
                    applyVersion.description = minorVersion.description
                }
                if (applyVersion.name.isNullOrEmpty() && !minorVersion.name.isNullOrEmpty())  {
                    applyVersion.name = minorVersion.name
                }
                if (applyVersion.updateMessage.isNullOrEmpty() && !minorVersion.updateMessage.isNullOrEmpty())  {
                    applyVersion.updateMessage = minorVersion.updateMessage
                }
            }
        }
        // Returns either majorVersion or one of the list's own objects, changed in place.
        return applyVersion
    }
}

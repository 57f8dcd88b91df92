/*
 * Tests version handling. Pure tests check VersionCode parsing and the VersionFilter steps:
 * filtering newer versions, finding a patch, picking the latest major or minor, and merging names
 * and messages into a chosen release. A final test starts SettingsActivity and checks the rows of
 * its version list. The helper v builds bare Version objects so that each case can set only the
 * fields it needs.
 */
package com.cyriro.update

import android.view.View
import android.widget.TextView
import com.cyriro.Host
import com.cyriro.R
import com.cyriro.activity.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionFilterTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Builds a Version whose name and message stay null unless they are given.
     */
    private fun v(version: String, name: String? = null, message: String? = null) =
            Version().also { it.version = version; it.name = name; it.updateMessage = message }

    @Test
    fun versionCodesOrderByMajorMinorPatchAndMalformedOnesReadAsOneZeroZero() {
        assertEquals(2050300L, VersionCode.parse("2.5.3").code)
        // A version without a patch part, or with a part that is not a number, gets the same code
        // as 1.0.0 instead of failing.
        assertEquals(VersionCode.parse("1.0.0").code, VersionCode.parse("2.5").code)
        assertEquals(VersionCode.parse("1.0.0").code, VersionCode.parse("2.x.1").code)
    }

    @Test
    fun aPatchIsFoundForTheSameMajorMinorAndOnlyNewerMajorOrMinorVersionsAreOffered() {
        val versions = listOf(v("1.0.0"), v("1.0.2"), v("1.1.0"), v("2.0.0"))
        // With 1.0.1 current, the older 1.0.0 is dropped and the newer versions keep their input
        // order.
        val newer = VersionFilter.filterNewerVersions("1.0.1", versions)!!
        assertEquals(listOf("1.0.2", "1.1.0", "2.0.0"), newer.map { it.version })
        // Only a version with the same major and minor and a higher patch counts as an update in
        // place.
        assertEquals("1.0.2", VersionFilter.findFirstUpdate("1.0.1", newer)!!.version)
        // Only a newer major or minor version is offered as the latest, and the highest one wins.
        assertEquals("2.0.0", VersionFilter.getLatestVersion("1.0.1", newer)!!.version)
        // Nothing in the list shares 1.1 and is newer than 1.1.0, so the result is null.
        assertNull(VersionFilter.findFirstUpdate("1.1.0", newer))
        // A newer patch alone is never offered as the latest version.
        assertNull(VersionFilter.getLatestVersion("1.0.1", listOf(v("1.0.2"))))
    }

    @Test
    fun mergeVersionInfoTakesTheNewestOfTheMajorAndFillsItFromReleasesOfItsMinor() {
        val chosen = v("2.3.0")
        val versions = listOf(v("2.3.1"), v("2.1.3", "2021 outline", "Old"), v("2.3.0", "2023 outline", "New outline"), v("3.0.0", "2030"))
        val merged = VersionFilter.mergeVersionInfo(chosen, versions)
        // The newest release of the chosen major, 2.3.1, supplies the version; 3.0.0 belongs to
        // another major and is ignored.
        assertEquals("2.3.1", merged.version)
        // The name and message come from 2.3.0, the release of minor 2.3 that carries them, not
        // from 2.1.3.
        assertEquals("2023 outline", merged.name)
        assertEquals("New outline", merged.updateMessage)
        // A new major's unnamed release takes its name from its own major, not an older one.
        val unnamed = VersionFilter.mergeVersionInfo(v("3.0.1"), listOf(v("1.0.0", "2019 outline", "Old"), v("3.0.0", "2030 outline", "New"), v("3.0.1")))
        assertEquals("2030 outline", unnamed.name)
        assertEquals("New", unnamed.updateMessage)
    }

    @Test
    fun settingsListsOneVersionPerMajorWithTheCurrentOneChecked() {
        Host.newUser()
        val settings = Host.start(SettingsActivity::class.java)
        val list = settings.listVersions
        // Waits until the list has one row for each of the two majors.
        Host.waitFor("the versions") { list.childCount == 2 }
        val rows = Host.rows(list)
        assertEquals(listOf("2024 exam outline", "2023 exam outline"), rows.map { it.findViewById<TextView>(R.id.textTitle).text.toString() })
        // Only the second row, the 2023 outline, shows the check mark.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.iconChecked).visibility })
    }
}

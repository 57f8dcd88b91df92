/*
 * Tests of the content update screen for a major version. On success the chosen version replaces
 * the stored questions, the old set's metrics go to the server, the user's current content version
 * changes, a TransferImagesJob is queued for that version and the dashboard opens. Offline, or
 * when the download fails, the screen finishes with a toast and the old content stays in place.
 * Intents are built from the manifest that the app's version checker fetches.
 */
package com.cyriro.activity

import android.content.Intent
import android.net.ConnectivityManager
import com.cyriro.Host
import com.cyriro.update.Version
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoteContentUpdateActivityTest {

    @After
    fun tearDown() = Host.reset()

    /**
     * Looks the version up in the fetched manifest. When it is absent, as 3.0.0 is, a bare Version
     * carrying only the version string is passed instead, so the failure path can be reached.
     */
    private fun intent(version: String): Intent {
        val manifest = Host.app.versionChecker.fetchManifest().blockingGet()
        val chosen = manifest.versions!!.firstOrNull { it.version == version } ?: Version().also { it.version = version }
        return RemoteContentUpdateActivity.createIntent(Host.app, manifest, chosen)
    }

    @Test
    fun majorUpdateAppliesTheChosenVersionAndOpensTheDashboard() {
        Host.newUser()
        val dataStore = Host.app.cyriRo
        Host.start(RemoteContentUpdateActivity::class.java, intent("2.0.0"))
        // The update runs asynchronously, so the test polls the next started intent until it names
        // the dashboard.
        Host.waitFor("the dashboard") { Host.nextStarted()?.component?.className == DashboardActivity::class.java.name }
        // The old set's metrics were saved to the server before the new questions were stored.
        assertEquals(12, dataStore.getRemoteMetrics().blockingGet().size)
        assertEquals("2.0.0", dataStore.getQuestionSetMetadata().blockingGet().version)
        assertEquals(6, dataStore.getQuestions().blockingGet().size)
        assertEquals("2.0.0", dataStore.userAppMetadata!!.currentContentVersion)
        // single() also checks that exactly one image transfer job was queued.
        assertEquals("2.0.0", JobManager.instance().getAllJobRequestsForTag("TransferImagesJob").single().extras.getString("version", null))
    }

    @Test
    fun majorUpdateClosesWithAMessageWhenOfflineOrWhenTheDownloadFails() {
        Host.newUser()
        val connectivity = shadowOf(Host.app.getSystemService(ConnectivityManager::class.java))
        val network = Host.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the device look offline. The original network info is kept
        // so it can be restored below.
        connectivity.setActiveNetworkInfo(null)
        val offline = Host.start(RemoteContentUpdateActivity::class.java, intent("2.0.0"))
        // The offline check happens at once, so no wait is needed before isFinishing is read.
        assertTrue(offline.isFinishing)
        assertEquals("You must be connected to the internet to update versions", ShadowToast.getTextOfLatestToast())

        // Connectivity is restored so the second run gets past the offline check and reaches the
        // download.
        connectivity.setActiveNetworkInfo(network)
        // 3.0.0 has no export in the cloud.
        val failing = Host.start(RemoteContentUpdateActivity::class.java, intent("3.0.0"))
        Host.waitFor("the failure") { failing.isFinishing }
        assertEquals("Unable to update content", ShadowToast.getTextOfLatestToast())
        // A failed update leaves the earlier content version stored.
        assertEquals("1.0.0", Host.app.cyriRo.getQuestionSetMetadata().blockingGet().version)
    }
}

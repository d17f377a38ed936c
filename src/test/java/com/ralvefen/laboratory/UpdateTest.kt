/*
 * Tests the app's update path: a version published on the device's apkup topic, the install intent
 * that follows, the states the app reports to the stub server, and DownloadTask used on its own.
 * The first two tests bring the app to its main screen and count the states already reported
 * before they publish. That way each test compares only the states its own messages produced. The
 * third test drives DownloadTask directly against the server's APK file.
 */
package com.ralvefen.laboratory

import android.content.Intent
import com.ralvefen.laboratory.mqtt.LabSystem
import com.ralvefen.laboratory.mqtt.labState
import com.rc.httpcore.net.DownloadListener
import com.rc.httpcore.net.DownloadTask
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class UpdateTest : LabSystem() {
    /**
     * These are the bytes that both the installer's content URI and the downloaded file must
     * match.
     */
    private val apk = File("stubs/server/files/laboratory.apk").readBytes()

    @Suppress("UNCHECKED_CAST")
    private fun states() = (labState("apkStates")[androidId] as List<Map<String, String>>?).orEmpty().map { it["state"] }

    private fun apkup(version: String, file: String) =
        publish("lab/apkup$androidId", """{"data":{"version":"$version","apkUploadFile":"${server}files/$file"}}""")

    /** A newer version on the apkup topic downloads, hands the APK to the installer and reports 2 then 1. */
    @Test
    fun newerVersionDownloadsInstallsAndReports() {
        mainScreenOnline()
        val before = states().size
        apkup("115", "laboratory.apk")
        waitUntil(30, "installer") { external.any { it.action == Intent.ACTION_VIEW } }
        val install = external.first { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.ralvefen.laboratory.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(apk, app.contentResolver.openInputStream(install.data!!)!!.readBytes())
        // Dropping the states counted before the publish means earlier runs or heartbeats can't
        // match by chance; the expected sequence is 2 then 1.
        waitUntil(what = "states") { states().drop(before) == listOf("2", "1") }
    }

    /** A version not above 114 does nothing; a failed download reports 0 and installs nothing. */
    @Test
    fun sameVersionIsIgnoredAndFailedDownloadReportsZero() {
        mainScreenOnline()
        val before = states().size
        apkup("114", "laboratory.apk")
        apkup("200", "missing.apk")
        // Version 114 adds no state at all, so the 2 and the 0 both come from the version 200
        // message, whose file is missing.
        waitUntil(what = "states") { states().drop(before) == listOf("2", "0") }
        // This extra pumping gives a late install intent time to show up before the test asserts
        // that none was sent.
        pump(200)
        assertTrue(external.isEmpty())
    }

    /** DownloadTask: progress rises to 100; a left-over partial file is rewritten when the server sends it whole. */
    @Test
    fun downloadProgressesAndRewritesAPartialFile() {
        val dir = File(app.cacheDir, "dl").apply { mkdirs() }
        // A stale partial file already sits at the target, so the test also checks that its
        // content is replaced rather than appended to.
        File(dir, "a.apk").writeText("stale part")
        val progress = ArrayList<Int>()
        var done = false
        DownloadTask(object : DownloadListener {
            override fun onProgress(p: Int) { progress.add(p) }
            override fun onSuccess() { done = true }
            override fun onFailed(errMsg: String?) = throw AssertionError(errMsg)
            override fun onPaused() {}
            override fun onCanceled() {}
        }, dir.path, "a.apk", mapOf("Accept-Encoding" to "identity")).execute(server + "files/laboratory.apk")
        waitUntil(what = "download") { done }
        assertEquals(100, progress.last())
        // The list equals its own sorted copy only if progress never went down.
        assertEquals(progress.sorted(), progress)
        assertArrayEquals(apk, File(dir, "a.apk").readBytes())
    }
}

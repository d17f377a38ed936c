/*
 * Starts the app against a free port where nothing listens and checks that it stays on the splash
 * screen. It then starts the stub server on that same port and expects start-up to reach the main
 * screen.
 */
package com.ralvefen.laboratory.ui

import com.ralvefen.laboratory.AppHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket

class LoginRetryTest : AppHarness() {
    /**
     * Binding port 0 and closing the socket at once yields a free local port for the later server.
     */
    private val port = ServerSocket(0).use { it.localPort }
    override val serverUrl get() = "http://127.0.0.1:$port/"

    /** While the server can't be reached the login is retried; once it answers, start-up goes on. */
    @Test
    fun failedLoginRetriesUntilTheServerAnswers() {
        launch()
        Thread.sleep(3000)
        pump(3100)
        assertTrue(top is SplashActivity)
        // The server is started only after the failed attempts, so reaching MainActivity shows
        // that the login is tried again.
        val server = ProcessBuilder("java", "stubs/server/LabServer.java", "$port", "stubs/server/lab-data.json")
            .redirectOutput(File("target/retry-server.log")).redirectErrorStream(true).start()
        try {
            waitFor<MainActivity>(60)
            assertTrue(ShadowToast.showedToast("[face] 引擎激活失败，错误码为 SDK未激活"))
        } finally {
            server.destroy()
        }
    }
}

package com.ralvefen.laboratory

import android.content.Intent
import android.os.Looper
import com.ralvefen.laboratory.mqtt.labState
import com.ralvefen.laboratory.ui.HeartService
import com.rc.httpcore.HttpConfig
import com.rc.httpcore.client.retrofit.LabRetrofit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HeartServiceTest : AppHarness() {
    private fun beat() = labState("heartbeats")[androidId]

    /** Heartbeat times have whole seconds: waits past the last one, then until a new one arrives. */
    private fun nextBeat(what: String, act: () -> Unit = {}) {
        val last = beat()
        Thread.sleep(1100)
        act()
        waitUntil(what = what) { beat() != last }
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun login() { LabRetrofit().authOneLogin().blockingFirst() }

    /** The started service reports the heartbeat. */
    @Test
    fun startedServiceReportsHeartbeat() {
        nextBeat("heartbeat") { app.startService(Intent(app, HeartService::class.java)) }
    }

    /** A failed heartbeat keeps the 30 s loop going; a destroyed service stops it. */
    @Test
    fun keepsBeatingAfterAFailureUntilDestroyed() {
        val url = HttpConfig.API_BASE_URL
        HttpConfig.API_BASE_URL = "http://127.0.0.1:9/" // the server can't be reached
        app.startService(Intent(app, HeartService::class.java))
        pump()
        idle(2)
        Thread.sleep(1000)
        pump()
        HttpConfig.API_BASE_URL = url
        nextBeat("heartbeat after the failure") { idle(30) }
        services[HeartService::class.java.name]!!.destroy()
        val last = beat()
        Thread.sleep(1100)
        idle(60)
        Thread.sleep(500)
        assertEquals(last, beat())
    }
}

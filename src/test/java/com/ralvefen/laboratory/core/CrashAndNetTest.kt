/*
 * Covers two behaviours: the app's CrashHandler as the process-wide uncaught-exception handler,
 * and a refresh screen that recovers when connectivity comes back. The crash test installs a
 * recording handler and re-initialises CrashHandler so that it wraps the recorder. It then throws
 * on a worker thread and restores every global it touched in a finally block. The network test
 * fakes a disconnected Wi-Fi and an unreachable server, opens the persons screen, then restores
 * both and broadcasts the connectivity change.
 */
package com.ralvefen.laboratory.core

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.MainActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonActivity
import com.rc.core.log.RcLog
import com.rc.core.util.CrashHandler
import com.rc.httpcore.HttpConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class CrashAndNetTest : AppHarness() {

    /** The app's crash handler logs an uncaught exception through RcLog, then hands it to the handler before it. */
    @Test
    fun uncaughtExceptionIsLoggedAndHandedOn() {
        // The precondition is that the app installed CrashHandler as the default handler.
        assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
        // The wrapped handler is read by reflection so that the finally block can put it back
        // after the re-initialisation.
        val inner = CrashHandler::class.java.getDeclaredField("mDefaultHandler").apply { isAccessible = true }
        val before = inner.get(CrashHandler)
        val logged = ArrayList<LogRecord>()
        val log = object : Handler() {
            override fun publish(r: LogRecord) { logged.add(r) }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(RcLog::class.java.name).addHandler(log)
        val handed = ArrayList<Throwable>()
        val boom = IllegalStateException("boom")
        try {
            // The order matters: the recorder must be the default when initCrash runs, so that
            // CrashHandler takes it as the handler to pass exceptions on to.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> handed.add(e) }
            CrashHandler.initCrash(app)
            // Joining the thread waits for the handler to run, so both lists are filled before the
            // assertions.
            Thread({ throw boom }, "worker").apply { start(); join() }
        } finally {
            Logger.getLogger(RcLog::class.java.name).removeHandler(log)
            inner.set(CrashHandler, before)
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler)
        }
        assertEquals(listOf(boom), handed)
        // The logged message must name the thread, here "worker".
        assertTrue(logged.any { it.thrown === boom && "worker" in it.message })
    }

    /** A refresh screen opened without network shows nothing; when the network returns it loads. */
    @Test
    fun refreshScreenReloadsWhenTheNetworkReturns() {
        launch()
        waitFor<MainActivity>(60)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The real network info is kept so it can be restored later.
        val up = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        val url = HttpConfig.API_BASE_URL
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // Port 9 on loopback gets no answer, so requests fail even apart from the faked network
        // state.
        HttpConfig.API_BASE_URL = "http://127.0.0.1:9/"
        click(R.id.labPerson)
        val persons = waitFor<LaboratoryPersonActivity>()
        waitUntil(what = "offline") { ShadowToast.showedToast("无法连接服务器，请检查网络") }
        val count = view<TextView>(R.id.personCount)
        assertTrue(persons.mAdapter.data.isEmpty() && count.text.isEmpty())

        HttpConfig.API_BASE_URL = url
        cm.setActiveNetworkInfo(up)
        // After restoring the network, the test sends CONNECTIVITY_ACTION itself so the open
        // screen sees the change.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The count reads as digits followed by 人, for example "12人", once the persons have
        // loaded.
        waitUntil(what = "persons") { count.text.matches(Regex("\\d+人")) }
    }
}

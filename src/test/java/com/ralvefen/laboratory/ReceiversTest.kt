package com.ralvefen.laboratory

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ralvefen.laboratory.broadcast.BootBroadcastReceiver
import com.ralvefen.laboratory.ui.MainActivity
import com.ralvefen.laboratory.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReceiversTest : AppHarness() {

    /** BOOT_COMPLETED starts the app at its splash screen; another action starts nothing. */
    @Test
    fun bootStartsTheApp() {
        BootBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertNull(shadowOf(app).peekNextStartedActivity())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertSplashStarted()
        waitFor<MainActivity>(60)
    }

    /** The app replaced by an update opens again. */
    @Test
    fun packageReplacedOpensTheApp() {
        // Robolectric's sendBroadcast does not match filters with a data scheme: resolved as the system does
        deliver(Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.ralvefen.laboratory")))
        assertSplashStarted()
    }

    private fun assertSplashStarted() {
        val started = shadowOf(app).peekNextStartedActivity()
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}

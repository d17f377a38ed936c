package com.ralvefen.laboratory

import android.app.ActivityManager
import android.content.ComponentName
import android.os.Looper
import com.ralvefen.laboratory.ui.MainActivity
import com.ralvefen.laboratory.ui.SplashActivity
import com.rc.httpcore.HttpClient
import com.rc.httpcore.client.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class TokenExpiryTest : AppHarness() {

    /** Once the token has expired, the next request answers 401: a toast, then the splash screen. */
    @Test
    fun expiredTokenToastsAndReturnsToSplash() {
        launch()
        waitFor<MainActivity>(60)
        HttpClient.token = "expired-token" // the server no longer knows it
        click(R.id.labPerson)
        waitFor<SplashActivity>()
        assertTrue(ShadowToast.showedToast("登录过期，请重新登录"))
    }

    /** Several 401s at once start the splash screen once; none starts it when the splash is already in front. */
    @Test
    fun burstRelaunchesOnceAndNeverOverTheSplash() {
        launch()
        waitFor<MainActivity>(60)
        HttpClient.token = "expired-token"
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        val expire = { n: Int ->
            var failed = 0
            repeat(n) { ApiRepository.heartbeat(androidId).subscribe({}, { failed++ }) }
            waitUntil(what = "401") { failed == n }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            generateSequence { shadowOf(app).nextStartedActivity }.count { it.component?.className == SplashActivity::class.java.name }
        }
        am.setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName(app, SplashActivity::class.java) }))
        assertEquals(0, expire(1))
        assertTrue(!ShadowToast.showedToast("登录过期，请重新登录"))
        am.setTasks(emptyList())
        assertEquals(1, expire(3))
    }
}

package com.ralvefen.laboratory.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.sign.SignInActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** The door jobs: the kiosk from its start, the server's state read back. */
abstract class DoorTest : AppHarness() {
    fun open(button: Int) { launch(); waitFor<MainActivity>(30); click(button) }

    /** How often the face engine reported its init refused: the SDK is not activated (licence). */
    fun refusals() = synchronized(log) { log.count { it.endsWith("init: 90115") } }

    fun engineRefused() = refusals() > 0

    fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }

    fun fragment(tag: String) = (top as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(tag)?.isVisible == true

    fun state(): JSONObject = JSONObject(URL(server + "stub/state").readText()).getJSONObject("data")

    fun online(card: String) = state().getJSONObject("online").getJSONObject("1001").has(card)
}

class SignInTest : DoorTest() {

    /** Card, the person's data and tips; at the face step the engine is refused (licence) and nobody is signed in. */
    @Test
    fun theCardShowsThePersonAndTheFaceStepIsRefused() {
        open(R.id.signIn)
        waitFor<SignInActivity>()
        typeKeys("3051345110\n")
        waitUntil(what = "person") { view<TextView>(R.id.personName).text == "张同学" }
        assertTrue(texts().containsAll(listOf("违规行为：未戴护目镜", "张同学，您有一条违规记录，请注意实验安全。")))
        waitUntil(what = "engine refused") { engineRefused() }
        pump(2000)
        assertTrue(fragment("SignInFaceMatchingFragment"))
        assertFalse(online("3051345110"))
        leaveAndReturn()
        assertEquals("back on the screen, the face step starts again", 2, refusals())
    }

    @Test
    fun anUnknownCardShowsTheFailureDialog() {
        open(R.id.signIn)
        typeKeys("3051349999\n")
        waitUntil(what = "核验失败") { dialogShows("核验失败") }
    }
}

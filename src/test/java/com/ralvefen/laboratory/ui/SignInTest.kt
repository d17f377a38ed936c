package com.ralvefen.laboratory.ui

import android.content.DialogInterface
import android.hardware.Camera
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.CameraFeed
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.sign.SignInActivity
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

/** The door jobs (J5-J7): the kiosk from its start, sounds heard, the server's state read back. */
abstract class DoorTest : AppHarness() {
    fun open(button: Int) { launch(); waitFor<MainActivity>(30); click(button) }

    /** Shows the face to the camera until [done]. */
    fun feed(face: String, done: () -> Boolean) = waitUntil(30, face) {
        runCatching { CameraFeed.show(File("stubs/server/files/$face.png")) }
        done()
    }

    fun dialogShows(text: String) = ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }

    fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); pump()
    }

    fun fragment(tag: String) = (top as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(tag)?.isVisible == true

    fun state(): JSONObject = JSONObject(URL(server + "stub/state").readText()).getJSONObject("data")

    fun online(card: String) = state().getJSONObject("online").getJSONObject("1001").has(card)
}

/** A lens the picture can't be read through: the camera hands back bytes that are no image. */
@Implements(Camera::class)
class CoveredLens : CameraFeed() {
    @Implementation
    override fun takePicture(s: Camera.ShutterCallback?, r: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        jpeg?.onPictureTaken(ByteArray(64), null)
    }
}

@Config(shadows = [CameraFeed::class])
class SignInTest : DoorTest() {

    private fun safetyCheck() = fragment("SafetyCheckFragment")

    /** J5: card, the person's data, face, camera safety check, then signed in with dialog and sound. */
    @Test
    fun cardFaceAndSafetyCheckSignTheStudentIn() {
        open(R.id.signIn)
        waitFor<SignInActivity>()
        typeKeys("3051345110\n")
        waitUntil(what = "person") { view<TextView>(R.id.personName).text == "张同学" }
        assertTrue(texts().containsAll(listOf("违规行为：未戴护目镜", "张同学，您有一条违规记录，请注意实验安全。")))
        feed("face1") { safetyCheck() }
        click(R.id.startCheck)
        waitUntil(30, "签到成功") { dialogShows("签到成功") }
        assertTrue(heard(R.raw.audio_wear_check_completed_two) && heard(R.raw.audio_success_sign))
        assertTrue(online("3051345110"))
        waitFor<MainActivity>()
    }

    @Test
    fun anUnknownCardShowsTheFailureDialog() {
        open(R.id.signIn)
        typeKeys("3051349999\n")
        waitUntil(what = "核验失败") { dialogShows("核验失败") }
    }

    @Test
    fun aWrongFaceIsRefusedUntilTheRightOneIsShown() {
        open(R.id.signIn)
        typeKeys("3051345110\n")
        feed("face2") { dialogShows("人脸对比不符") }
        assertFalse(safetyCheck())
        confirmDialog()
        feed("face1") { safetyCheck() }
    }

    @Test
    fun aWhiteListedTeacherSkipsTheSafetyCheck() {
        open(R.id.signIn)
        typeKeys("3051345111\n")
        feed("face2") { assertFalse(safetyCheck()); dialogShows("签到成功") }
        assertFalse(dialogShows("保存中"))
        assertTrue(online("3051345111"))
    }

    @Test
    @Config(shadows = [CoveredLens::class])
    fun aFailedWearCheckWarnsAndWaitsForAnotherTry() {
        open(R.id.signIn)
        typeKeys("3051345110\n")
        feed("face1") { safetyCheck() }
        click(R.id.startCheck)
        waitUntil(20, "warning") { dialogShows("实验服检测失败") }
        assertTrue(heard(R.raw.audio_wear_check_failed_two))
        assertTrue(safetyCheck() && view<TextView>(R.id.startCheck).isEnabled)
    }
}

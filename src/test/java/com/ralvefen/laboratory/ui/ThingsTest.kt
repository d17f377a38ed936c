/*
 * Checks the controller screen reached through the auth method screen. A card with rights opens
 * three controllers from the stub; switching the fan flips its Boolean tag, toasts success and
 * changes the stub's stored switch state. A card without rights is refused. An offline controller
 * gets no command. A message on the lab's hardware MQTT topic reloads the list. The face route
 * stops at the refused engine and opens no controller screen, and it starts again when the screen
 * is left and shown again.
 */
package com.ralvefen.laboratory.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.things.AuthFaceMatchingFragment
import com.ralvefen.laboratory.ui.things.LotThingsAdapter
import com.ralvefen.laboratory.ui.things.SelectAuthMethodActivity
import com.ralvefen.laboratory.ui.things.SelectAuthMethodFragment
import com.ralvefen.laboratory.ui.things.ThingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.URI

class ThingsTest : DoorTest() {

    private fun controllers() = (view<RecyclerView>(R.id.lotThings).adapter as LotThingsAdapter).data

    /**
     * Finds the switch in the laid-out row whose texts contain name; first throws if no such row
     * is laid out.
     */
    private fun switchOf(name: String): View {
        val list = view<RecyclerView>(R.id.lotThings)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }.findViewById(R.id.lotSwitch)
    }

    /**
     * Reaches the controller screen by card and waits until the stub's three controllers are
     * loaded.
     */
    private fun things(card: String): ThingsActivity {
        open(R.id.things)
        waitFor<SelectAuthMethodActivity>()
        typeKeys("$card\n")
        return waitFor<ThingsActivity>().also { waitUntil(what = "controllers") { controllers().size == 3 } }
    }

    /** A scanned card opens the controllers; switching the fan sends the command and the list shows it. */
    @Test
    fun aCardHolderSwitchesTheFan() {
        things("3051345110")
        assertTrue(view<TextView>(R.id.countDown).text.startsWith("张同学"))
        // The switch's tag holds its on state as a Boolean, read before the click so the change
        // can be compared.
        val wasOn = switchOf("通风机").tag as Boolean
        switchOf("通风机").performClick()
        waitUntil(what = "fan switched") { switchOf("通风机").tag != wasOn }
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast())
        // The stub stores c2 as OFF or ON, and it must now be the opposite of the earlier state.
        assertEquals(if (wasOn) "OFF" else "ON", state().getJSONObject("switches").getString("c2"))
    }

    @Test
    fun noRightsNoThingsAndAnOfflineControllerGetsNoCommand() {
        open(R.id.things)
        // This card has no rights to the lab's devices, so a toast is shown and the selection
        // screen stays on top.
        typeKeys("3051345111\n")
        waitUntil(what = "refusal") { ShadowToast.getTextOfLatestToast() == "您没有该实验室设备的操作权限" }
        assertTrue(top is SelectAuthMethodActivity)
        typeKeys("3051345110\n")
        waitFor<ThingsActivity>()
        waitUntil(what = "controllers") { controllers().size == 3 }
        switchOf("2号电源").performClick()
        assertEquals("当前设备不在线", ShadowToast.getTextOfLatestToast())
        // c3 is offline in the stub, so no command reaches it and its state stays NO_ONLINE.
        assertEquals("NO_ONLINE", state().getJSONObject("switches").getString("c3"))
    }

    @Test
    fun theHardwareTopicReloadsTheList() {
        things("3051345110")
        val before = controllers()
        val broker = URI(AppHarness.mqtt)
        var n = 0
        // Publishes an empty message on the lab's hardware topic with mosquitto_pub on the first
        // check and every 50th after, until the adapter holds a new list object.
        waitUntil(what = "reload") {
            if (n++ % 50 == 0) ProcessBuilder("mosquitto_pub", "-h", broker.host, "-p", "${broker.port}", "-u", "lab", "-P", "lab-pass",
                "-t", "lab/hardware/data1001", "-m", "{}").start().waitFor()
            controllers() !== before
        }
    }

    /** The face route, shown by its host, stops at the face step: the engine is refused (licence), no controller opens. */
    @Test
    fun theFaceRouteStopsAtTheRefusedEngine() {
        open(R.id.things)
        (waitFor<SelectAuthMethodActivity>()).switchFragment(SelectAuthMethodFragment())
        pump()
        click(R.id.faceDetect)
        assertTrue(fragment(AuthFaceMatchingFragment::class.java.simpleName))
        waitUntil(what = "engine refused") { engineRefused() }
        pump(2000)
        // No ThingsActivity among the created activities shows that no controller screen was
        // opened.
        assertTrue(top is SelectAuthMethodActivity && created.none { it is ThingsActivity })
        leaveAndReturn()
        // Leaving the screen and coming back starts the face step again, so the refusal count
        // reaches 2.
        assertEquals("back on the screen, the face step starts again", 2, refusals())
    }
}

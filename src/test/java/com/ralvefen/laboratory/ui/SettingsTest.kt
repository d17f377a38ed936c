/*
 * Checks the hidden settings screen that a long press on the main title bar opens behind a
 * password dialog. A correct password shows the current server, MQTT and password values. Saving
 * stores the new values in EnvSp and then kills the process, destroying both screens. A wrong
 * password only toasts and leaves the dialog open. An empty MQTT password is refused with a toast
 * and nothing is stored.
 */
package com.ralvefen.laboratory.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.sp.EnvSp
import com.ralvefen.laboratory.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppHarness() {

    /**
     * Enters pwd into the latest dialog and presses its positive button; the dialog is returned so
     * its state can be checked.
     */
    private fun password(pwd: String): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input).setText(pwd)
        dialog.findViewById<TextView>(R.id.btn_pos).performClick()
        pump()
        return dialog
    }

    private fun longPressTitle() = waitFor<MainActivity>(30).also { view<View>(R.id.titleBar).performLongClick() }

    /** Long-press on the main title bar, the password, the current addresses, save, restart. */
    @Test
    fun savesTheNewAddressesAndRestarts() {
        launch()
        val main = longPressTitle()
        password("1234")
        val settings = waitFor<SettingsActivity>()
        assertEquals(server, view<TextView>(R.id.curEnv).text.toString())
        assertEquals(mqtt, view<TextView>(R.id.curMqttEnv).text.toString())
        assertEquals("1234", view<TextView>(R.id.curSettingPwd).text.toString())
        // The API field gets the server without its trailing slash, yet the stored baseUrl is
        // expected with it, so saving adds the slash.
        listOf(R.id.curEnvInput to server.trimEnd('/'), R.id.curEnvSafetyInput to server, R.id.curMqttEnvInput to mqtt,
            R.id.curMqttNameInput to "lab", R.id.curMqttPwdInput to "lab-pass", R.id.curSettingPwdInput to "5678")
            .forEach { (id, text) -> view<EditText>(id).setText(text) }
        click(R.id.apiVersion)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        click(R.id.confirm)
        val env = EnvSp.loadEnv(app)!!
        assertEquals(listOf(server, server, mqtt, "lab", "lab-pass", "5678", 1),
            listOf(env.baseUrl, env.signInCheckBaseUrl, env.mqttServerUri, env.mqttUName, env.mqttUPwd, env.settingPwd, env.apiVersion))
        assertTrue(top === settings)
        // The restart is a process kill, which Robolectric records, so the test waits for that
        // record.
        waitUntil(what = "restart") { ShadowProcess.wasKilled(android.os.Process.myPid()) }
        assertTrue(settings.isDestroyed && main.isDestroyed)
    }

    /** A wrong password only toasts; an empty field toasts and saves nothing. */
    @Test
    fun refusesAWrongPasswordAndAnEmptyField() {
        launch()
        longPressTitle()
        val dialog = password("0000")
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(stack.none { it.get() is SettingsActivity })
        password("1234")
        waitFor<SettingsActivity>()
        // The MQTT password field is the one left empty, so validation stops on it.
        listOf(R.id.curEnvInput, R.id.curEnvSafetyInput, R.id.curMqttEnvInput, R.id.curMqttNameInput, R.id.curSettingPwdInput)
            .forEach { view<EditText>(it).setText("x") }
        click(R.id.confirm)
        assertEquals("MQTT密码不能为空！", ShadowToast.getTextOfLatestToast())
        // The base URL still equal to the old server proves that nothing was stored.
        assertEquals(server, EnvSp.loadEnv(app)!!.baseUrl)
        pump(2000)
        // Two seconds on, the settings screen is still on top, so the refusal does not close it.
        assertTrue(top is SettingsActivity)
    }
}

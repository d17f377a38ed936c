/*
 * Checks the hazard screen: four hazards listed with their codes, the first one's HTML and QR
 * code, the shown content following the clicked row, and the full-screen view of the chosen
 * hazard. Further tests close the screen while a QR code is being made and expect no uncaught
 * exception, and clear the stored lab info so that the hazard button sends the app back to the
 * splash screen.
 */
package com.ralvefen.laboratory.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.common.HtmlFullScreenActivity
import com.ralvefen.laboratory.ui.risk.RiskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RiskTest : AppHarness() {

    /** The lab's hazards, the first one's HTML and QR code, another chosen, then full screen. */
    @Test
    fun showsTheChosenHazardAndOpensItFullScreen() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.sourceOfRisk)
        waitFor<RiskActivity>()
        waitUntil(what = "first hazard") { html().contains("<h3>乙醇</h3><table><tr><td>危险性</td><td>易燃液体</td></tr>") }
        assertEquals(listOf("HZ-01 乙醇", "HZ-02 浓硫酸", "HZ-03 丙酮", "HZ-04 氮气"), texts().filter { it.startsWith("HZ-") })
        assertEquals(View.VISIBLE, view<View>(R.id.qrGroup).visibility)
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        // Position 3 is the fourth hazard, which has no content; the page must go blank rather
        // than keep the previous hazard.
        view<RecyclerView>(R.id.risk).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        pump()
        assertEquals("a hazard without content shows no other's", "", html())
        view<RecyclerView>(R.id.risk).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pump()
        assertTrue(html().contains("<h3>浓硫酸</h3>"))
        click(R.id.fullScreen)
        waitFor<HtmlFullScreenActivity>()
        assertEquals("浓硫酸", view<TextView>(R.id.titleText).text.toString())
        assertTrue(html().contains("<body><h3>浓硫酸</h3><p>强腐蚀性，溅到皮肤立即用大量清水冲洗 15 分钟。</p></body>"))
    }

    /** Closed while a chosen hazard's QR code is being drawn: nothing is drawn into the closed screen. */
    @Test
    fun closedWhileItsQrCodeIsDrawn() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.sourceOfRisk)
        waitFor<RiskActivity>()
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        view<RecyclerView>(R.id.risk).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The top activity is taken off the stack and driven through pause, stop and destroy
        // straight after the click, while row 1's QR code may still be in progress.
        stack.removeAt(stack.size - 1).pause().stop().destroy()
        // Short real sleeps with pumps give background work time to finish and post its result
        // back.
        repeat(10) { Thread.sleep(50); pump() }
        assertTrue(log.none { it.startsWith("uncaught exception") })
    }

    /** Without stored lab info there is nothing to ask for: it toasts and the app starts again. */
    @Test
    fun withoutLabInfoRestartsTheApp() {
        launch()
        waitFor<MainActivity>(30)
        // Clearing the laboratory preferences removes the stored lab info before the hazard screen
        // asks for it.
        app.getSharedPreferences("laboratory", 0).edit().clear().commit()
        click(R.id.sourceOfRisk)
        waitFor<SplashActivity>()
        assertTrue(ShadowToast.showedToast("暂无实验室信息，即将重新获取"))
        // Only the splash screen is left, so the restart closed the other activities.
        assertEquals(1, stack.size)
    }
}

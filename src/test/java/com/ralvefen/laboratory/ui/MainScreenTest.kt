/*
 * Checks the main screen against the stub server's lab data: the header fields and risk colour,
 * the date, the four sensor tiles and the screen each of the nine buttons starts. A second test
 * follows the timed rotation of banner, inspection and notice panels and the heartbeat sent to the
 * stub. Both tests launch the app and wait for MainActivity before reading any view.
 */
package com.ralvefen.laboratory.ui

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.guide.GuideActivity
import com.ralvefen.laboratory.ui.instruction.InstructionActivity
import com.ralvefen.laboratory.ui.leave.LeaveActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonActivity
import com.ralvefen.laboratory.ui.risk.RiskActivity
import com.ralvefen.laboratory.ui.safety.SafetyRegulationActivity
import com.ralvefen.laboratory.ui.sign.SignInActivity
import com.ralvefen.laboratory.ui.things.SelectAuthMethodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainScreenTest : AppHarness() {

    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    /**
     * Both counters reading 1/2 shows that the inspection and notice lists have arrived, each with
     * two entries.
     */
    private fun loaded() = text(R.id.reformPage) == "1/2" && text(R.id.noticePage) == "1/2"

    /** The lab of this device, its QR code, logo, date, the sensor board and the nine buttons. */
    @Test
    fun showsTheLabAndOpensItsScreens() {
        launch()
        waitFor<MainActivity>(30)
        waitUntil(what = "lab data") { loaded() && view<ImageView>(R.id.qrCode).drawable != null && view<ImageView>(R.id.logo).drawable != null }
        assertEquals(listOf("有机化学实验室 B201", "化学楼二层 B201", "较高风险\nII级"), listOf(text(R.id.labName), text(R.id.labAddress), text(R.id.labLevel)))
        assertEquals(Color.parseColor("#FF8C00"), view<TextView>(R.id.labLevel).currentTextColor)
        // The expected date is formatted now, with the same pattern and default locale, so the
        // check holds on any day.
        assertEquals(SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.getDefault()).format(Date()), text(R.id.nowDate))
        val board = view<RecyclerView>(R.id.bulletinBoardView)
        waitUntil(what = "sensor board") { board.childCount == 4 }
        val tiles = (0 until 4).map { board.getChildAt(it) as ViewGroup }
        assertEquals(listOf("温度", "湿度", "可燃气体", "烟雾"), tiles.map { texts(it)[1] })
        // Exactly one tile, the combustible gas one, has an AnimationDrawable background in this
        // data.
        assertEquals(listOf("可燃气体"), tiles.filter { it.getChildAt(0).background is AnimationDrawable }.map { texts(it)[1] })
        val left = tiles.map { it.left }
        pump(3200)
        // The tiles' left edges must have moved after 3.2 s, so the board scrolls by itself.
        assertNotEquals("the board scrolls", left, tiles.map { it.left })
        mapOf(R.id.signIn to SignInActivity::class, R.id.leave to LeaveActivity::class, R.id.things to SelectAuthMethodActivity::class,
            R.id.safetyRegulation to SafetyRegulationActivity::class, R.id.learnMaterial to InstructionActivity::class,
            R.id.sourceOfRisk to RiskActivity::class, R.id.guide to GuideActivity::class,
            R.id.labPerson to LaboratoryPersonActivity::class, R.id.labDetail to LabDetailActivity::class).forEach { (id, screen) ->
            view<View>(id).performClick()
            // Robolectric records started intents instead of opening them, so each click is
            // matched with the next recorded start, in map order.
            assertEquals(screen.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    /** Banners, then inspections, then notices, each with its page counter; a banner not cached shows the default image; heartbeat every 30 s. */
    @Test
    fun panelsRotateOnTheirTimers() {
        launch()
        waitFor<MainActivity>(30)
        // Rotation is checked only once both banners are marked true in mBannerMap.
        waitUntil(what = "lab data") { loaded() && (top as MainActivity).mBannerMap.values.count { it } == 2 }
        // Everything after "heartbeats" in the stub state is compared, so any new beat changes the
        // text.
        val beat = { URL("${server}stub/state").readText().substringAfter("heartbeats") }
        waitUntil(what = "first heartbeat") { beat().contains("kiosk-test-01") }
        val firstBeat = beat()
        Thread.sleep(1100)
        assertTrue(shown(R.id.companyImg))
        // 50 s of banners gives way to the inspection panel on its first page.
        pump(50_000)
        assertTrue(shown(R.id.reform_info) && !shown(R.id.companyImg))
        assertEquals(listOf("1/2", "检查人：赵老师"), listOf(text(R.id.reformPage), text(R.id.jcRyxm)))
        // A new heartbeat must arrive; the next 30 s then turns the inspection page from 1/2 to
        // 2/2.
        waitUntil(what = "heartbeat after 30 s") { beat() != firstBeat }
        pump(30_000)
        assertEquals(listOf("2/2", "检查人：王老师"), listOf(text(R.id.reformPage), text(R.id.jcRyxm)))
        pump(30_000)
        // After two inspection pages of 30 s the notices show, and each notice stays 15 s.
        assertTrue(shown(R.id.notice_info) && !shown(R.id.reform_info))
        assertEquals(listOf("1/2", "王老师", "本周五下午进行消防演练。"), listOf(text(R.id.noticePage), text(R.id.issuePerson), text(R.id.noticeContent)))
        pump(15_000)
        assertEquals(listOf("2/2", "赵老师"), listOf(text(R.id.noticePage), text(R.id.issuePerson)))
        pump(15_000)
        assertTrue(shown(R.id.companyImg) && !shown(R.id.notice_info))
        val img = view<ImageView>(R.id.companyImg)
        // The banner must first come from the cache, not the default image, or the last check
        // would prove nothing.
        waitUntil(what = "cached banner") { shadowOf(img.drawable).createdFromResId != R.mipmap.img_sy_qywh }
        (top as MainActivity).mBannerMap[1] = false
        pump(15_000)
        // Banner 1 is marked as not cached, so its turn shows the default img_sy_qywh image.
        assertEquals(R.mipmap.img_sy_qywh, shadowOf(img.drawable).createdFromResId)
    }
}

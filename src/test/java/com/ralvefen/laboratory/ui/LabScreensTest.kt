package com.ralvefen.laboratory.ui

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.guide.GuideActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonActivity
import com.ralvefen.laboratory.ui.person.LaboratoryPersonAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

class LabScreensTest : AppHarness() {

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun open(button: Int) {
        launch()
        waitFor<MainActivity>(30)
        click(button)
    }

    /** The guide shows the lab in its title bar and the lab's operation guide; back returns. */
    @Test
    fun guideShowsTheOperationGuide() {
        open(R.id.guide)
        waitFor<GuideActivity>()
        assertEquals("有机化学实验室 B201", text(R.id.labName))
        waitUntil(what = "guide image") { view<ImageView>(R.id.guideImage).drawable != null }
        click(R.id.back)
        waitFor<MainActivity>()
    }

    /** The lab's details, its safety board (categories, measures, fire points, signs) and QR code. */
    @Test
    fun labDetailShowsTheSafetyBoard() {
        open(R.id.labDetail)
        waitFor<LabDetailActivity>()
        assertEquals(listOf("有机化学实验室 B201", "较高风险", "II级", "化学学院", "王老师 010-0000001", "赵老师 010-0000002"),
            listOf(R.id.labName, R.id.dangerName, R.id.dangerLevel, R.id.deptName, R.id.adminName, R.id.safeUserName).map { text(it) })
        assertEquals(listOf("易燃液体", "腐蚀品"), texts(view(R.id.hazardCategory)))
        assertEquals(listOf("通风橱内操作", "佩戴护目镜"), texts(view(R.id.riskMeasure)))
        assertEquals(listOf("干粉灭火器 2 具", "灭火毯 1 条"), texts(view(R.id.outfire)))
        val signs = view<ViewGroup>(R.id.safeSignsContainer)
        assertEquals(listOf(R.mipmap.img_sign_jzyh, R.mipmap.img_sign_dhmj, R.mipmap.img_sign_dxzd),
            (0 until signs.childCount).map { shadowOf((signs.getChildAt(it) as ImageView).drawable).createdFromResId })
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        click(R.id.home)
        waitFor<MainActivity>()
    }

    /** Cards of those in the lab by the server (other tests sign people in and out), as the list names them. */
    private fun inLab() = Regex("\"(\\d{10})\"").findAll(URL("${server}stub/state").readText().substringAfter("\"online\"").substringBefore("}"))
        .map { "姓名: " + mapOf("3051345110" to "张同学", "3051345111" to "李老师")[it.groupValues[1]] }.toSet()

    private fun rows() = texts().filter { it.startsWith("姓名: ") }

    /** Who is signed in and their count; a first page shorter than a page ends load-more. */
    @Test
    fun personsInTheLabListsWhoIsSignedIn() {
        open(R.id.labPerson)
        waitFor<LaboratoryPersonActivity>()
        val inLab = inLab()
        waitUntil(what = "online users") { rows().toSet() == inLab && texts().contains("${inLab.size}人") }
        val adapter = view<RecyclerView>(R.id.recyclerView).adapter as LaboratoryPersonAdapter
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    /** A pull (its listener, as the gesture's end calls it) asks for the first page again: the spinner stops, rows are replaced. */
    @Test
    fun pullToRefreshReloadsTheFirstPage() {
        open(R.id.labPerson)
        waitFor<LaboratoryPersonActivity>()
        waitUntil(what = "online users") { rows().isNotEmpty() }
        val before = rows()
        val srl = view<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil(what = "refresh done") { !srl.isRefreshing }
        assertEquals(before, rows())
    }
}

package com.ralvefen.laboratory.ui

import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.common.HtmlFullScreenActivity
import com.ralvefen.laboratory.ui.instruction.AutoCompleteAdapter
import com.ralvefen.laboratory.ui.instruction.InstructionActivity
import com.rc.core.util.EscapeUnescape
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InstructionTest : AppHarness() {

    /** Types [text] into the search box and waits until the suggestions are [names]. */
    private fun search(text: String, vararg names: String) {
        view<AutoCompleteTextView>(R.id.sdmsInput).setText(text)
        val adapter = view<AutoCompleteTextView>(R.id.sdmsInput).adapter as AutoCompleteAdapter
        waitUntil(what = "suggestions for '$text'") { adapter.visibilityData.map { it.name } == names.toList() }
    }

    /** First book shown with its QR code, a book found by search, then full screen. */
    @Test
    fun showsTheBookFoundBySearchAndOpensItFullScreen() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.learnMaterial)
        waitFor<InstructionActivity>()
        waitUntil(what = "first book") { html().contains("<h3>危险化学品安全手册</h3><p>分类存放，双人双锁。</p>") }
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        search("xfaq", "消防安全知识")
        view<AutoCompleteTextView>(R.id.sdmsInput).onItemClickListener.onItemClick(null, null, 0, 0)
        waitUntil(what = "chosen book") { html().contains("<h3>消防安全知识</h3>") }
        click(R.id.fullScreen)
        waitFor<HtmlFullScreenActivity>()
        assertEquals("消防安全知识", view<TextView>(R.id.titleText).text.toString())
        assertTrue(html().contains("<body><h3>消防安全知识</h3><p>熟悉灭火器位置与使用方法。</p></body>"))
    }

    /** Search matches name or pinyin anywhere, ignoring case; no match leaves no suggestion. */
    @Test
    fun searchNarrowsByNameOrPinyin() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.learnMaterial)
        waitFor<InstructionActivity>()
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        search("安全", "危险化学品安全手册", "消防安全知识")
        search("fqW", "实验废弃物处理")
        search("zz")
    }

    /** The server's JavaScript escape() is undone; HTML entities stay for the web view to show. */
    @Test
    fun unescapeUndoesEscapeOnly() {
        assertEquals("<p>乙醇 a&lt;b %zz</p>", EscapeUnescape.unescape("%3Cp%3E%u4E59%u9187%20a%26lt%3Bb%20%zz%3C/p%3E"))
        assertEquals("", EscapeUnescape.unescape(null))
    }
}

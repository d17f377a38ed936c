/*
 * Checks the safety rules screen and its PDF detail. Switching between the school, college and lab
 * systems reloads the list. A short first page ends load-more at once; the lab system's full page
 * of 15 asks for a next page, which is made to fail by a dead API address and then tried again.
 * The detail screen closes without a book, and for a PDF the stub does not serve it shows a 404
 * toast and no page but still draws the QR code.
 */
package com.ralvefen.laboratory.ui

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.joanzapata.pdfview.PDFView
import com.ralvefen.laboratory.AppHarness
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.safety.SafetyRegulationActivity
import com.ralvefen.laboratory.ui.safety.SafetyRegulationAdapter
import com.ralvefen.laboratory.ui.safety.SafetyRegulationDetailActivity
import com.rc.httpcore.HttpConfig
import com.rc.httpcore.vo.response.SafeBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SafetyRegulationTest : AppHarness() {

    /**
     * Reads names from the adapter's data rather than from the views, so rows not yet laid out
     * still count.
     */
    private fun names() = (view<RecyclerView>(R.id.content).adapter as SafetyRegulationAdapter).data.map { it.name }

    /** School list (short page ends load-more), college list, a book's PDF and QR code. */
    @Test
    fun listsBooksPerSystemAndShowsTheChosenPdf() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.safetyRegulation)
        waitFor<SafetyRegulationActivity>()
        waitUntil(what = "school books") { names() == listOf("学校实验室安全管理办法", "危险化学品管理规定") }
        val adapter = view<RecyclerView>(R.id.content).adapter as SafetyRegulationAdapter
        // Two school books are fewer than a page, so load-more is already at End.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        click(R.id.collegeSystem)
        waitUntil(what = "college books") { names() == listOf("学院实验室准入制度") }
        // The adapter data can change before the RecyclerView lays out the row, so the row view is
        // waited for before it is clicked.
        waitUntil(what = "row") { texts().contains("学院实验室准入制度") }
        view<RecyclerView>(R.id.content).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pump()
        val detail = waitFor<SafetyRegulationDetailActivity>()
        assertTrue(texts().contains("学院实验室准入制度"))
        waitUntil(what = "pdf shown") { view<PDFView>(R.id.pdfview).pageCount > 0 }
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
        click(R.id.back)
        assertTrue(detail.isFinishing)
    }

    /** A full page of lab books: the next page is asked for once; when that fails it can be tried again. */
    @Test
    fun aFullPageLoadsTheNextPageAndAFailedOneIsTriedAgain() {
        launch()
        waitFor<MainActivity>(30)
        click(R.id.safetyRegulation)
        waitFor<SafetyRegulationActivity>()
        waitUntil(what = "school books") { names().size == 2 }
        click(R.id.centerSystem)
        // Fifteen lab books make a full page, so scrolling to position 15 asks for page two.
        waitUntil(what = "lab books") { names().size == 15 }
        val list = view<RecyclerView>(R.id.content)
        val more = (list.adapter as SafetyRegulationAdapter).loadMoreModule
        val url = HttpConfig.API_BASE_URL
        // Pointing the API base at port 9 on localhost makes the next-page request fail.
        HttpConfig.API_BASE_URL = "http://127.0.0.1:9/"
        list.scrollToPosition(15)
        waitUntil(what = "failed load-more") { more.loadMoreStatus == LoadMoreStatus.Fail }
        // The address is restored before the retry so that the second attempt reaches the stub.
        HttpConfig.API_BASE_URL = url
        // Position 15 is the load-more footer; clicking it in the Fail state asks for the page
        // again.
        list.findViewHolderForAdapterPosition(15)!!.itemView.performClick()
        waitUntil(what = "end") { more.loadMoreStatus == LoadMoreStatus.End }
        // Still 15 names and none twice: the failed attempt added no rows and the retried page
        // brought none.
        assertEquals(15, names().distinct().size)
        assertEquals(15, names().size)
    }

    /** A detail started without a book closes; a PDF that can't be downloaded toasts why, shows no page, but the QR code. */
    @Test
    fun detailClosesWithoutABookAndReportsAFailedDownload() {
        // NEW_TASK lets the application context start an activity.
        val intent = Intent(app, SafetyRegulationDetailActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
        pump()
        // Started without the data extra, the detail screen finishes at once and leaves no
        // activity.
        assertTrue(stack.isEmpty())
        // The stub does not serve this PDF, so the download gets 404; the same URL is reused as
        // the QR code's content.
        val book = SafeBook().apply { name = "缺失的制度"; content = server + "files/missing.pdf"; qrCodeUrl = content }
        app.startActivity(Intent(intent).putExtra("data", book))
        waitFor<SafetyRegulationDetailActivity>()
        waitUntil(what = "failure toast") { ShadowToast.getTextOfLatestToast() == "下载失败：404" }
        assertEquals(0, view<PDFView>(R.id.pdfview).pageCount)
        waitUntil(what = "qr code") { view<ImageView>(R.id.qrCode).drawable != null }
    }
}

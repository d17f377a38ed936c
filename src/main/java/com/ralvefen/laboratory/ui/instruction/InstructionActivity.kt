/*
 * Shows a list of hazard books fetched from ApiRepository, puts the selected entry's detail in a
 * WebView with a QR code image, and closes itself after a countdown with no user input. Every way
 * of selecting an entry (list click, search pick, first load) sets the adapter's selectedItemId,
 * redraws the list and calls showHazardBookDetail. That method fetches the detail and hands it to
 * refreshDetailUI, which keeps it in mCurrentData for the full-screen button. A main-looper
 * Handler ticks once a second against mCounter, and onUserInteraction resets it to restart the
 * window.
 */
package com.ralvefen.laboratory.ui.instruction

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.ActivityInstructionBinding
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.common.HtmlFullScreenActivity
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.util.EscapeUnescape
import com.rc.core.util.WebViewHelper
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.response.HazardBook
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstructionActivity : BaseCountDownActivity<ActivityInstructionBinding>(), TitleBar.TitleListener {

    companion object {
        /**
         * Number of ticks allowed since the last reset; each tick is queued one second apart, so
         * this is the idle time in seconds before finish().
         */
        private const val MAX_TIME = 120
        private const val WHAT_COUNT_DOWN = 1
    }

    /**
     * Ticks counted since the last reset; only the countdown handler increments it, while initData
     * and onUserInteraction set it back to zero.
     */
    private var mCounter: Int = 0

    /**
     * Last detail passed to refreshDetailUI; the full-screen button does nothing while it is null.
     */
    private var mCurrentData: HazardBook? = null

    override fun createViewBinding() = ActivityInstructionBinding.inflate(LayoutInflater.from(this))

    override fun initViews(savedInstanceState: Bundle?) {
        WebViewHelper(viewBinding.webView, viewBinding.progressbar).run {
            initWebView()
        }
    }

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()

        mCounter = 0
        // The first tick runs at once, so the label shows 120 seconds as soon as the screen opens.
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)

        mInstructionAdapter.setOnItemClickListener { _, _, position ->
            mInstructionAdapter.selectedItemId = mInstructionAdapter.getItem(position).id
            mInstructionAdapter.notifyDataSetChanged()

            showHazardBookDetail(mInstructionAdapter.selectedItemId)
        }

        viewBinding.sdms.layoutManager = LinearLayoutManager(this)
        viewBinding.sdms.adapter = mInstructionAdapter

        showLoading("加载中...")
        addDisposable(ApiRepository.hazardBookList()
            .subscribe(
                {
                    dismissLoading()
                    mInstructionAdapter.setNewInstance(it?.toMutableList())
                    if (!it.isNullOrEmpty()) {
                        // The first entry is selected and its detail fetched automatically, so a
                        // non-empty list never opens with a blank detail pane.
                        mInstructionAdapter.selectedItemId = it[0].id

                        showHazardBookDetail(mInstructionAdapter.selectedItemId)

                        // Search box offers the same entries as the list
                        val adapter = AutoCompleteAdapter(it.toMutableList())
                        viewBinding.sdmsInput.setAdapter(adapter)
                        viewBinding.sdmsInput.onItemClickListener =
                            AdapterView.OnItemClickListener { _, _, position, _ ->
                                val book = adapter.visibilityData[position]
                                mInstructionAdapter.selectedItemId = book.id
                                mInstructionAdapter.notifyDataSetChanged()

                                showHazardBookDetail(mInstructionAdapter.selectedItemId)
                            }
                    } else {
                        mInstructionAdapter.setEmptyView(R.layout.view_list_empty)
                    }
                }, {
                    dismissLoading()
                    showNetError(it)
                    it.printStackTrace()
                    // A failed request shows the same empty view as an empty result.
                    mInstructionAdapter.setEmptyView(R.layout.view_list_empty)
                })
        )
    }

    internal fun showHazardBookDetail(id: String?) {
        showLoading("查询中...")
        // A null id is sent as an empty string instead of skipping the request.
        addDisposable(ApiRepository.hazardBookDetail(id ?: "")
            .subscribe({
                dismissLoading()
                refreshDetailUI(it)
            }, {
                dismissLoading()
                showNetError(it)
                it.printStackTrace()
            })
        )
    }

    private fun refreshDetailUI(data: HazardBook?) {
        mCurrentData = data

        if (data != null) {
            // Empty content clears the page the WebView last showed.
            if (!data.content.isNullOrEmpty()) {
                val content = EscapeUnescape.unescape(data.content)
                val loadData = "<HTML><HEAD><LINK href=\"simple_table.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
                        "</HEAD><body>" +
                        content +
                        "</body></HTML>"
                viewBinding.webView.loadDataWithBaseURL("file:///android_asset/", loadData, "text/html", "utf-8", null)
            } else {
                viewBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            }
            // QR code is encoded off the main thread, then shown on it
            mMainScope.launch(Dispatchers.Main) {
                // The QR bitmap is a 150 dp square converted to pixels for this screen's density;
                // img_error is shown if Glide cannot load it.
                val qrCode = withContext(Dispatchers.IO) {
                    QRCodeEncoder.syncEncodeQRCode(
                        data.qrCodeUrl,
                        BGAQRCodeUtil.dp2px(this@InstructionActivity, 150f)
                    )
                }
                Glide.with(this@InstructionActivity)
                    .asBitmap()
                    .load(qrCode)
                    .error(R.mipmap.img_error)
                    .into(viewBinding.qrCode)
            }
        }
    }

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
        viewBinding.fullScreen.setOnClickListener {
            mCurrentData?.also {
                val intent = Intent(this, HtmlFullScreenActivity::class.java)
                // Passes content as stored, without the unescape applied for the inline WebView.
                intent.putExtra("html_content", it.content)
                intent.putExtra("name", it.name)
                startActivity(intent)
            }
        }
    }

    override fun onHomeViewClicked(view: View) {
        finish()
    }

    override fun onBackViewClicked(view: View) {
        finish()
    }

    private val mInstructionAdapter by lazy { InstructionAdapter() }

    /**
     * Runs on the main looper, so handleMessage can update views directly. Trace: mCounter 119
     * gives time 1 and shows 1 second; the next tick gives time 0, hides the label and finishes.
     */
    private val mCountDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_COUNT_DOWN -> {
                    val time = MAX_TIME - mCounter
                    if (time <= 0) {
                        viewBinding.countDown.visibility = View.GONE
                        finish()
                    } else {
                        viewBinding.countDown.text = "倒计时：${time}秒"
                        sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                    }
                    // Also incremented on the finishing tick, after which no further tick is
                    // queued.
                    mCounter++
                }
            }
        }
    }

    override fun onDestroy() {
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        // Clears every pending message, so no tick can update views or call finish after
        // destruction.
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onUserInteraction() {
        // Dropping the pending tick before sending a fresh one keeps a single tick chain; two
        // chains would each increment mCounter and count down twice as fast.
        mCounter = 0
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }


}

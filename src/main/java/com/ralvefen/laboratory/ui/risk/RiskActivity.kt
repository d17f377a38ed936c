/*
 * Shows a lab's hazard list beside the selected entry's HTML details and QR code, and closes
 * itself after a stretch with no user input. initData first starts the countdown and wires the
 * list. It then calls queryHazardList, which loads up to 50 entries for the lab saved in DeviceSp.
 * The first entry, or any entry the user taps, goes through refreshDetailUI, which also stores it
 * in mCurrentData for the full-screen button. The countdown Handler and onUserInteraction share
 * mCounter: each tick adds one, and any user input resets it to zero and restarts the ticks.
 */
package com.ralvefen.laboratory.ui.risk

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityRiskBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.common.HtmlFullScreenActivity
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.util.EscapeUnescape
import com.rc.core.util.VideoFullScreenWebChromeClient
import com.rc.core.util.WebViewHelper
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.request.HazardReq
import com.rc.httpcore.vo.response.LabHazardVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 危害因素识别及预控措施界面
 */
class RiskActivity: BaseCountDownActivity<ActivityRiskBinding>(), TitleBar.TitleListener {

    companion object {
        //倒计时120秒
        private const val MAX_TIME = 120
        private const val WHAT_COUNT_DOWN = 1
    }

    private var mCounter = 0
    private var mCurrentData: LabHazardVo? = null

    private val mRiskAdapter by lazy { RiskAdapter() }

    /**
     * Ticks once per second on the main thread. With mCounter at 0 the first tick shows 120, and
     * the tick on which mCounter has reached 120 hides the label and finishes the activity, about
     * 120 seconds after the last reset.
     */
    private val mCountDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what) {
                val remainTime = MAX_TIME - mCounter
                if (remainTime <= 0) {
                    viewBinding.countDown.visibility = View.GONE
                    finish()
                } else {
                    viewBinding.countDown.text = "倒计时：${remainTime}秒"
                    //每隔1秒刷新一次
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000L)
                }
                // The count advances after the remaining time is computed, so the label shows 120,
                // 119 and so on down to 1.
                mCounter++
            }
        }
    }

    override fun createViewBinding(): ActivityRiskBinding {
        return ActivityRiskBinding.inflate(LayoutInflater.from(this))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val webViewHelper = WebViewHelper(viewBinding.webView, viewBinding.progressbar)
        webViewHelper.initWebView(webChromeClient = VideoFullScreenWebChromeClient(viewBinding.videoFullScreen))
    }

    override fun initData() {
        //更新标题
        viewBinding.titleBar.setTitleInfoFromSp()
        //重新设置计数器
        mCounter = 0
        // Sent with no delay so the label shows 120 at once. onUserInteraction later removes any
        // pending tick before sending a new one, so only one chain of ticks runs.
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
        //列表选中监听
        mRiskAdapter.setOnItemClickListener { _, _, position ->
            val item = mRiskAdapter.getItem(position)
            //先清除旧的选中
            mRiskAdapter.selectedItemId = item.id
            // Redraws every row because both the old and the new selected rows change background;
            // convert picks each background by comparing against selectedItemId.
            mRiskAdapter.notifyDataSetChanged()
            //刷新右边详情布局
            refreshDetailUI(item)
        }
        viewBinding.risk.layoutManager = LinearLayoutManager(this)
        viewBinding.risk.adapter = mRiskAdapter
        queryHazardList()
    }

    /**
     * If no lab is saved, the app restarts instead of querying, because the request needs the
     * lab's subId.
     */
    private fun queryHazardList() {
        val currentLaboratoryVo = DeviceSp.loadLaboratoryVo(this)
        if (null == currentLaboratoryVo) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        showLoading("加载中...")
        val queryRequest = HazardReq()
        //实验室id
        queryRequest.subId = currentLaboratoryVo.subId
        queryRequest.pageNum = 1
        // Only the first page of 50 is requested, so entries beyond that are never listed.
        queryRequest.pageSize = 50
        val disposable = ApiRepository.hazardlist(queryRequest)
            .subscribe({
                dismissLoading()
                // A null result gives the adapter a null list, and the empty-view branch below
                // handles it.
                mRiskAdapter.setNewInstance(it?.toMutableList())
                if (it.isNullOrEmpty()) {
                    mRiskAdapter.setEmptyView(R.layout.view_list_empty)
                    //二维码不显示
                    viewBinding.qrGroup.visibility = View.INVISIBLE
                } else {
                    //二维码显示
                    viewBinding.qrGroup.visibility = View.VISIBLE
                    //选中第一条数据
                    mRiskAdapter.selectedItemId = it[0].id
                    refreshDetailUI(it[0])
                }
            }, {
                // On failure the list shows the empty view and the QR group is hidden, just as for
                // an empty result; the detail pane keeps whatever it showed before.
                dismissLoading()
                showNetError(it)
                it.printStackTrace()
                mRiskAdapter.setEmptyView(R.layout.view_list_empty)
                //二维码不显示
                viewBinding.qrGroup.visibility = View.INVISIBLE
            })
        addDisposable(disposable)
    }

    /**
     * Null data only clears mCurrentData and leaves the WebView and QR image untouched; the
     * full-screen button then does nothing.
     */
    private fun refreshDetailUI(data: LabHazardVo?) {
        mCurrentData = data
        if (null != data) {
            // Empty content clears the WebView, so no earlier entry's page stays shown.
            if (!data.content.isNullOrEmpty()) {
                //内容解码
                val unescape = EscapeUnescape.unescape(data.content)
                // The asset base URL lets the relative simple_table.css link resolve to the
                // stylesheet bundled in assets.
                viewBinding.webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    "<HTML><HEAD><LINK href=\"simple_table.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>${unescape}</body></HTML>",
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                viewBinding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            }
            //生成二维码图片
            mMainScope.launch(Dispatchers.Main) {
                val qrCodeBitmap =
                    withContext(Dispatchers.IO) {
                        QRCodeEncoder.syncEncodeQRCode(
                            data.qrCodeUrl, BGAQRCodeUtil.dp2px(
                                this@RiskActivity, 150f
                            )
                        )
                    }
                Glide.with(this@RiskActivity)
                    .asBitmap()
                    .load(qrCodeBitmap)
                    .error(R.mipmap.img_error)
                    .into(viewBinding.qrCode)
            }
        }
    }

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
        //点击放大
        viewBinding.fullScreen.setOnClickListener {
            // Passes the raw content, whereas the WebView here shows it only after
            // EscapeUnescape.unescape.
            if (null != mCurrentData) {
                val intent = Intent(this, HtmlFullScreenActivity::class.java)
                intent.putExtra("html_content", mCurrentData!!.content)
                intent.putExtra("name", mCurrentData!!.chName)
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

    override fun onDestroy() {
        // Drops pending ticks so the handler stops rescheduling itself and cannot call finish
        // after the activity is destroyed.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Android calls this for touch, key and trackball events sent to this activity, so any such
     * input restarts the 120-second count from the top.
     */
    override fun onUserInteraction() {
        mCounter = 0
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }
}

/*
 * Shows the online people of the stored laboratory in a paged two-column grid and closes itself
 * after a period with no user input. initData starts the countdown and the first load. queryData
 * builds a paged request from the stored laboratory record and passes the rows to the base class's
 * success or failure dispatch. A main-looper handler ticks once a second and compares mCounter
 * with MAX_TIME. onUserInteraction resets the counter and restarts the ticking, and onDestroy
 * drops any pending tick.
 */
package com.ralvefen.laboratory.ui.person

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityLaboratoryPersonBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.ui.activity.RcRefreshActivity
import com.rc.core.ui.widget.MultipleStatusView
import com.rc.core.ui.widget.decoration.GridSpacingItemDecoration
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.request.OnLineUserReq
import com.rc.httpcore.vo.response.LabPersonVo
import io.reactivex.disposables.Disposable

/**
 * 在线人员
 */
class LaboratoryPersonActivity : RcRefreshActivity<LabPersonVo, ActivityLaboratoryPersonBinding>(LaboratoryPersonAdapter()),
    TitleBar.TitleListener {

    companion object {
        /**
         * This is 180 seconds; the handler shows MAX_TIME minus mCounter and closes the screen
         * once that reaches zero.
         */
        private const val MAX_TIME = 60 * 3 // 无操作3分钟退出
        private const val WHAT_COUNT_DOWN = 1
    }

    override val mSrlRefresh: SwipeRefreshLayout by lazy {
        viewBinding.swipeRefreshLayout
    }
    override val mRvContent: RecyclerView by lazy {
        viewBinding.recyclerView
    }
    override var mMultipleStatusView: MultipleStatusView? = null

    /**
     * Counts the seconds since the last reset; it is set to 0 by initData and onUserInteraction.
     */
    private var mCounter = 0 // 无操作倒计时单位时间
    /**
     * Each tick schedules the next one 1000 ms later while time remains. For example, with
     * mCounter at 179 the label shows 1 second, and the next tick hides the label and finishes.
     */
    private val mCountDownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what) {
                val time = MAX_TIME - mCounter
                if (time > 0) {
                    viewBinding.countDown.text = "倒计时：${time}秒"
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                } else {
                    viewBinding.countDown.visibility = View.GONE
                    finish()
                }
                // The counter is advanced on both branches, so the value shown drops by one each
                // second.
                mCounter++
            }
        }
    }

    override fun createViewBinding(): ActivityLaboratoryPersonBinding =
        ActivityLaboratoryPersonBinding.inflate(LayoutInflater.from(this))

    override fun initListener() {
        super.initListener()

        viewBinding.titleBar.setTitleListener(this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        GridLayoutManager(this, 2)

    /**
     * spanCount matches the two columns of createLayoutManager, and the dip values are converted
     * to pixels for this device.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration =
        GridSpacingItemDecoration(
            spanCount = 2,
            horizontalSpacing = DeviceUtils.dip2px(context = this, 40F),
            verticalSpacing = DeviceUtils.dip2px(context = this, 10F),
            isIncludeEdge = false
        )

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()

        // 开启无操作倒计时
        mCounter = 0
        // The first tick is sent with no delay, so the label shows 180 seconds at once.
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)

        loadData(true)
    }

    override fun queryData(): Disposable? {
        val laboratoryVo = DeviceSp.loadLaboratoryVo(context = this)
        // Without a stored laboratory, no request is made: the app is restarted and null is
        // returned in place of a subscription.
        if (laboratoryVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(context = this)
            return null
        }

        val req = OnLineUserReq().apply {
            this.subId = laboratoryVo.subId
            this.pageNum = this@LaboratoryPersonActivity.mCurrentPage.toString()
            // Each request asks for a fixed 15 rows of the page held in mCurrentPage.
            this.pageSize = "15"
        }
        return ApiRepository.onlineUser(req)
            .subscribe(
                {
                    // 设置人数
                    viewBinding.personCount.text = "${it.total}人"
                    dispatchLoadDataSuccess(it.rows)
                },
                { dispatchLoadDataFailure(it) }
            )
    }

    override fun onHomeViewClicked(v: View) {
        finish()
    }

    override fun onBackViewClicked(v: View) {
        finish()
    }

    override fun onDestroy() {
        // Clearing pending ticks stops the handler from touching the view or calling finish after
        // the activity is destroyed.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onUserInteraction() {
        // 倒计时
        mCounter = 0
        // Pending ticks are removed before a new one is sent so that only one chain runs;
        // otherwise each interaction would add a chain and the countdown would run faster.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }

}

/*
 * Shows the laboratory's controllable devices in a grid, sends a toggle command when one is
 * switched, and runs an idle countdown that ends in ActivityCollector.removeActivity(2). The
 * device list is fetched from ApiRepository.controllerList with the sub id stored in DeviceSp. It
 * is reloaded in initData, on pull-to-refresh, on every ThingsEvent and after each successful
 * command. A main-looper Handler ticks once a second: onResume and any user interaction restart it
 * from zero, and onPause stops it. EventBus registration in onCreate is paired with unregistering
 * in onDestroy.
 */
package com.ralvefen.laboratory.ui.things

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityThingsBinding
import com.ralvefen.laboratory.mqtt.event.ThingsEvent
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.core.ui.ActivityCollector
import com.rc.core.ui.widget.decoration.GridSpacingItemDecoration
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.vo.request.ControllerCMD
import com.rc.httpcore.vo.response.LotDeviceVo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ThingsActivity : BaseCountDownActivity<ActivityThingsBinding>(), TitleBar.TitleListener,
    LotThingsAdapter.OnItemSwitchListener {

    private lateinit var mNickName: String
    /**
     * Built with this activity as its switch listener, so item toggles come back to onItemSwitch
     * with the adapter position.
     */
    private val mLotThingsAdapter = LotThingsAdapter(this)

    override fun createViewBinding() = ActivityThingsBinding.inflate(LayoutInflater.from(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing extra leaves an empty prefix in the countdown label.
        mNickName = intent.getStringExtra("nickName") ?: ""
    }

    /**
     * Ticks handled since the last restart; seconds left are MAX_TIME minus this.
     */
    private var mCounter = 0

    private val mCountDownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what) {
                // With mCounter at 0 the label shows 180. After 180 ticks count is 0 and
                // removeActivity runs, about 180 seconds after the last restart.
                val count = MAX_TIME - mCounter
                // A tick delivered after destruction must not touch the view binding.
                if (isDestroyed) {
                    return
                }
                if (count <= 0) {
                    ActivityCollector.removeActivity(2)
                } else {
                    viewBinding.countDown.text = String.format("%s-登录失效：%d秒", mNickName, count)
                    // Each tick schedules the next, so the chain ends only at zero or when
                    // messages are removed.
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                }
                mCounter++
            }
        }
    }

    companion object {
        private const val MAX_TIME = 180
        private const val WHAT_COUNT_DOWN = 1
    }

    private fun startCountDown() {
        mCounter = 0
        // Clearing pending ticks first keeps a single chain alive; otherwise each restart would
        // add another chain and the countdown would drop several seconds per second.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }

    private fun stopCountDown() {
        mCounter = 0
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
    }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }

    /**
     * Any touch or key press gives the user a fresh 180 seconds.
     */
    override fun onUserInteraction() {
        startCountDown()
    }

    override fun onPause() {
        stopCountDown()
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Drops any queued tick so none is handled after destroy.
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThingsEvent(event: ThingsEvent) {
        // Delivered on the main thread, so the reload can touch views directly.
        queryControllerList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val cellSize = DeviceUtils.dip2px(this, 90f)
        val contentSize = resources.getDimensionPixelSize(R.dimen.lot_things_size)
        val spaceSize = DeviceUtils.dip2px(this, 25f)
        // Column count comes from the lot_things_size dimension, a 90dp cell and 25dp spacing. The
        // decoration below reuses the same count and spacing so gaps line up with the columns.
        val spanCount = DeviceUtils.spanCount(this, contentSize, cellSize, spaceSize)
        viewBinding.lotThings.layoutManager = GridLayoutManager(this, spanCount)
        val gridSpacingItemDecoration =
            GridSpacingItemDecoration(spanCount, spaceSize, DeviceUtils.dip2px(this, 16f), false)
        viewBinding.lotThings.addItemDecoration(gridSpacingItemDecoration)
        viewBinding.lotThings.adapter = mLotThingsAdapter
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            queryControllerList()
        }
    }

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
        viewBinding.powerController.setSwitchListener { _: View, isOn: Boolean ->
            viewBinding.powerController.controller(!isOn)
        }
        viewBinding.ventilateController.setSwitchListener { _: View, isOn: Boolean ->
            viewBinding.ventilateController.controller(!isOn)
        }
    }

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()
        queryControllerList()
    }

    private fun queryControllerList() {
        val laboratoryVo = DeviceSp.loadLaboratoryVo(this)
        // Without stored laboratory data no request is sent; the refresh spinner is stopped and
        // the app restarts.
        if (laboratoryVo == null) {
            viewBinding.swipeRefreshLayout.isRefreshing = false
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        showLoading("加载中...")
        // Both the success and error paths stop the refresh spinner and the loading dialog. On
        // error the adapter's items are not replaced.
        addDisposable(ApiRepository.controllerList(laboratoryVo.subId)
            .subscribe({ vos ->
                viewBinding.swipeRefreshLayout.isRefreshing = false
                dismissLoading()
                mLotThingsAdapter.setNewInstance(vos.toMutableList())
                if (vos.isEmpty()) {
                    mLotThingsAdapter.setEmptyView(R.layout.view_list_empty)
                }
            }, { throwable ->
                viewBinding.swipeRefreshLayout.isRefreshing = false
                dismissLoading()
                throwable.printStackTrace()
                showNetError(throwable)
                mLotThingsAdapter.setEmptyView(R.layout.view_list_empty)
            })
        )
    }

    override fun onHomeViewClicked(view: View) {
        // Home goes through ActivityCollector like the countdown does, while back only finishes
        // this screen.
        ActivityCollector.removeActivity(2)
    }

    override fun onBackViewClicked(view: View) {
        finish()
    }

    override fun onItemSwitch(v: View, on: Boolean, position: Int) {
        val item = mLotThingsAdapter.getItem(position)
        // Offline devices are refused locally and no command is sent.
        if ("NO_ONLINE" == item.switchEnums) {
            showToast("当前设备不在线")
            return
        }
        showLoading("加载中...")
        // The command direction comes from the item's stored state, not from the on argument.
        addDisposable(ApiRepository.sendControllerCMD(generateCMD(item))
            .subscribe({ isSuccess ->
                dismissLoading()
                // A false result only closes the loading dialog and shows no message; a success
                // reloads the list so the switch shows the new state.
                if (isSuccess) {
                    showToast("操作成功！")
                    queryControllerList()
                }
            }, { throwable ->
                dismissLoading()
                throwable.printStackTrace()
                showNetError(throwable)
            })
        )
    }

    // Builds a command that toggles the device's current switch state
    private fun generateCMD(item: LotDeviceVo): ControllerCMD {
        return ControllerCMD().apply {
            id = item.id
            num = item.hardwareNUM
            // Only "ON" maps to close; every other state, including unknown ones, maps to open.
            command = if ("ON" == item.switchEnums) {
                "close"
            } else {
                "open"
            }
        }
    }

}

/*
 * Hosts the laboratory safety rules screen. At start a list fragment goes into the container.
 * switchDetailFragment swaps in a detail fragment on the back stack and updates the breadcrumb
 * bar, and onBackPressed restores the breadcrumb when popping back to the list. A main-thread
 * Handler runs a once-per-second countdown from MAX_TIME that closes the screen at zero; initData
 * starts it and every user interaction resets it to the full time.
 */
package com.ralvefen.laboratory.ui.safety

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.ActivitySafetyRegulationBinding
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.widget.TitleBar
import com.rc.httpcore.vo.response.SafeBook

class SafetyRegulationActivity : BaseCountDownActivity<ActivitySafetyRegulationBinding>(),
    TitleBar.TitleListener {

    companion object {
        private const val WHAT_COUNT_DOWN = 1
        private const val MAX_TIME = 120
    }

    private var mCounter: Int = 0

    /**
     * Each tick shows MAX_TIME minus mCounter, increments mCounter and reschedules itself one
     * second later. With mCounter at 0 it shows 120 seconds; on the tick where mCounter is 120 the
     * remaining time is 0, so the label is hidden and the activity finishes without rescheduling.
     */
    private val mCountDownHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (WHAT_COUNT_DOWN == msg.what) {
                val countDown = MAX_TIME - mCounter
                if (countDown <= 0) {
                    viewBinding.countDown.visibility = View.GONE
                    finish()
                } else {
                    viewBinding.countDown.text = "倒计时：${countDown}秒"
                    sendEmptyMessageDelayed(WHAT_COUNT_DOWN, 1000)
                }
                mCounter++
            }


        }
    }

    override fun createViewBinding(): ActivitySafetyRegulationBinding {
        return ActivitySafetyRegulationBinding.inflate(LayoutInflater.from(this@SafetyRegulationActivity))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val fragment = SafetyRegulationListFragment()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, fragment, SafetyRegulationListFragment.TAG)
        // Commits even if the activity state has already been saved, so adding the first list does
        // not throw in that case.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()

        // 倒计时回到首页
        mCounter = 0
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
    }

    override fun onHomeViewClicked(view: View) {
        finish()
    }

    override fun onBackViewClicked(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // A back stack entry exists only after switchDetailFragment has run, so the breadcrumb is
        // reset to the list labels before popping.
        if (supportFragmentManager.backStackEntryCount >= 1) {
            viewBinding.navView.setParentText("首页>")
            viewBinding.navView.setLocationText("实验室安全制度")
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    fun switchDetailFragment(data: SafeBook) {
        // Reuses a detail fragment already registered under its tag, otherwise creates one; either
        // way it gets the selected item as its arguments.
        var fragment =
            supportFragmentManager.findFragmentByTag(SafetyRegulationDetailFragment.TAG) as? SafetyRegulationDetailFragment
        if (null == fragment) {
            fragment = SafetyRegulationDetailFragment()
        }
        val arguments = Bundle()
        arguments.putSerializable("data", data)
        fragment.arguments = arguments
        val fragmentTransaction =
            supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment, SafetyRegulationDetailFragment.TAG)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
        viewBinding.navView.setParentText("首页>实验室安全制度>")
        viewBinding.navView.setLocationText("制度详情")
    }


    override fun onDestroy() {
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        // Clears every pending message and callback so no tick touches the views or calls finish
        // after destruction.
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onUserInteraction() {
        mCounter = 0
        // Removing the queued tick before sending a new one keeps a single tick chain, so the
        // countdown restarts at the full time instead of running twice as fast.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN)
    }
}

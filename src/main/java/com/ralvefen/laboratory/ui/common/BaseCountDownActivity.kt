/*
 * Runs an inactivity countdown on the main looper while the activity is in the foreground, and
 * when it runs out clears the shared lab config and opens MainActivity. onResume resets the
 * counter and posts the first tick at once. Each tick either ends the countdown or posts the next
 * one a second later. onPause removes pending ticks, and onDestroy empties the handler queue.
 * Subclasses can override what happens when the countdown ends.
 */
package com.ralvefen.laboratory.ui.common

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.viewbinding.ViewBinding
import com.ralvefen.laboratory.LabApp
import com.ralvefen.laboratory.ui.MainActivity
import com.rc.core.ui.activity.RcBaseActivity

abstract class BaseCountDownActivity<VB : ViewBinding> : RcBaseActivity<VB>() {
    private var mBackCounter = 0

    private val mCountDownHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // A tick that is still queued when the activity is destroyed does nothing.
                if (isDestroyed) {
                    return
                }
                if (WHAT_COUNT_DOWN_BACK == msg.what) {
                    val returnTime = LabApp.sLabConfig?.returnTime ?: 0
                    // A missing or non-positive configured time falls back to the default
                    val backTimeOut: Int =
                        if (returnTime <= 0) {
                            MAX_TIME_BACK
                        } else {
                            returnTime
                        }
                    // The tick seen with counter c runs about c seconds after resume. For a
                    // returnTime of 30, ticks 0 to 29 reschedule and the tick at counter 30 logs
                    // out, about 30 seconds in; with no config this happens at about 120 seconds.
                    if (backTimeOut - mBackCounter <= 0) {
                        logoutCountDownFinish()
                    } else {
                        sendEmptyMessageDelayed(
                            WHAT_COUNT_DOWN_BACK,
                            1000
                        )
                    }
                    // The counter is raised after the check, so the first tick compares against 0.
                    mBackCounter++
                }
            }
        }

    override fun onResume() {
        super.onResume()
        startCountDown()
    }

    override fun onPause() {
        stopCountDown()
        super.onPause()
    }

    override fun onDestroy() {
        mCountDownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    protected open fun backCountDownFinish() {
        finish()
    }

    protected open fun logoutCountDownFinish() {
        callLogoutApi {
            LabApp.sLabConfig = null
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    private fun startCountDown() {
        mBackCounter = 0
        // Dropping any queued tick first keeps a second resume from starting a parallel chain.
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN_BACK)
        mCountDownHandler.sendEmptyMessage(WHAT_COUNT_DOWN_BACK)
    }

    private fun stopCountDown() {
        mBackCounter = 0
        mCountDownHandler.removeMessages(WHAT_COUNT_DOWN_BACK)
    }

    private fun callLogoutApi(callback: ((Boolean) -> Unit)? = null) {
        // The callback runs straight away with true, and the caller's lambda ignores the Boolean.
        callback?.invoke(true)
    }

    companion object {
        private const val MAX_TIME_BACK = 120
        private const val WHAT_COUNT_DOWN_BACK = 2
    }
}

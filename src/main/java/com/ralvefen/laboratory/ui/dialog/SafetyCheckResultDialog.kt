/*
 * A plain Dialog that shows a message in a colour and with an icon chosen from a ResultEnum. For
 * LOADING it shows a spinner instead of the icon. It can close itself after showTimes
 * milliseconds. onCreate inflates the binding and fills it in. onStart arms the dismiss timer and
 * onStop cancels it, and the handler dismisses the dialog on the main looper.
 */
package com.ralvefen.laboratory.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.DialogSafetyCheckResultBinding

/**
 * 安全核验结果
 */
class SafetyCheckResultDialog(
    context: Context,
    private val resultEnum: ResultEnum?,
    private val message: String?,
    private val showTimes: Long = -1
) : Dialog(context, R.style.AlertDialogStyle) {

    /**
     * The binding is inflated lazily, on its first use in onCreate.
     */
    private val viewBinding by lazy { DialogSafetyCheckResultBinding.inflate(LayoutInflater.from(context)) }
    private val mDismissHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // 超时则自动关闭
                dismiss()
                // After dismissing, any other queued messages are dropped as well.
                removeCallbacksAndMessages(null)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        viewBinding.text.text = message
        viewBinding.text.setTextColor(
            when (resultEnum) {
                ResultEnum.START,
                ResultEnum.LOADING,
                ResultEnum.SUCCESS -> Color.parseColor("#0183FA")
                ResultEnum.FAIL -> Color.parseColor("#FF4552")
                ResultEnum.WARNING -> Color.parseColor("#FF9600")
                else -> Color.parseColor("#0183FA")
            }
        )
        // Only LOADING shows the spinner. Every other state, null included, hides it and shows an
        // icon.
        if (ResultEnum.LOADING == resultEnum) {
            viewBinding.loading.visibility = View.VISIBLE
            viewBinding.image.visibility = View.GONE
        } else {
            viewBinding.loading.visibility = View.GONE
            viewBinding.image.visibility = View.VISIBLE
            viewBinding.image.setImageResource(
                when (resultEnum) {
                    ResultEnum.START -> R.mipmap.icon_qd_start
                    ResultEnum.SUCCESS -> R.mipmap.icon_qd_success
                    ResultEnum.WARNING -> R.mipmap.icon_qd_warning
                    else -> R.mipmap.icon_qd_fail
                }
            )
        }

    }

    override fun onStart() {
        super.onStart()
        // showTimes is in milliseconds. The default of -1, or zero, arms no timer, so the dialog
        // stays until something else dismisses it. Each onStart queues another timer, and onStop
        // drops the one still queued.
        if (showTimes > 0) {
            mDismissHandler.sendEmptyMessageDelayed(1, showTimes)
        }
    }

    override fun onStop() {
        mDismissHandler.removeMessages(1)
        super.onStop()
    }
}

/*
 * A dialog fragment that shows a verification success or failure message and closes itself five
 * seconds after it resumes. setSuccess must be called before the views are initialized, because
 * initViews reads the flag only once. If the flag is never set, the dialog shows the failure
 * state. The handler dismisses the dialog on the main looper, and onDestroy clears anything still
 * queued.
 */
package com.ralvefen.laboratory.ui.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.DialogCheckResultBinding
import com.rc.core.ui.dialog.RcBaseDialog

class CheckResultDialog :
    RcBaseDialog<DialogCheckResultBinding>() {
    private var success = false

    private val mDismissHandler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // 超时则自动关闭
                dismiss()
            }
        }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogCheckResultBinding {
        return DialogCheckResultBinding.inflate(inflater, container, false)
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // True gives the success text, colour and icon. False gives the failure set.
        if (success) {
            viewBinding.text.text = "核验成功"
            viewBinding.text.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_success
                )
            )
            viewBinding.image.setImageResource(R.mipmap.icon_sign_in_success)
        } else {
            viewBinding.text.text = "核验失败"
            viewBinding.text.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_fail))
            viewBinding.image.setImageResource(R.mipmap.icon_sign_in_fail)
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing removes this message on pause, so a resume after a pause queues another dismiss
        // alongside any that is still pending.
        mDismissHandler.sendEmptyMessageDelayed(1, 5000L)
    }

    override fun onDestroy() {
        // Clearing the queue keeps a pending dismiss from reaching a destroyed fragment.
        mDismissHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

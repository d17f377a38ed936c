/*
 * All five states go through show, where a null message means content. The status layout is added
 * on first use and hides the other children while showing a progress bar, a message or both. Retry
 * clicks go to whichever listener is set when the click happens.
 */
package com.rc.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 列表状态视图：内容、加载中、空、出错、无网络。子 View 为内容，其他状态显示一个提示，
 * 出错与无网络时点击提示重试
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mProgress = ProgressBar(context)
    private val mMessage = TextView(context).apply { gravity = Gravity.CENTER }
    private val mStatusView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        visibility = View.GONE
        addView(mProgress)
        addView(mMessage)
    }
    private var mOnRetryClickListener: OnClickListener? = null

    fun setOnRetryClickListener(listener: OnClickListener?) {
        mOnRetryClickListener = listener
    }

    fun showContent() = show(null, false, false)

    fun showLoading() = show("加载中...", true, false)

    fun showEmpty() = show("暂无数据", false, false)

    fun showError() = show("加载失败，点击重试", false, true)

    fun showNoNetwork() = show("网络异常，点击重试", false, true)

    private fun show(message: String?, loading: Boolean, retry: Boolean) {
        // Added on the first call, as the last child, so it is drawn above the content.
        if (mStatusView.parent == null) {
            addView(mStatusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Every child except the status layout is shown only for content; a child added later
            // keeps its visibility until the next show.
            if (child !== mStatusView) child.visibility = if (message == null) View.VISIBLE else View.GONE
        }
        mStatusView.visibility = if (message == null) View.GONE else View.VISIBLE
        mProgress.visibility = if (loading) View.VISIBLE else View.GONE
        mMessage.text = message
        // The wrapper reads mOnRetryClickListener when clicked, so a listener set after showError
        // still receives clicks.
        mStatusView.setOnClickListener(if (retry) OnClickListener { mOnRetryClickListener?.onClick(it) } else null)
        // setOnClickListener(null) does not clear clickability, so it is set explicitly here.
        mStatusView.isClickable = retry
    }
}

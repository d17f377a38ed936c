/*
 * Shows web video full screen by moving the page's custom view into a supplied container. While
 * mCallback is set, a full-screen session is active; it is cleared when that session ends.
 */
package com.rc.core.util

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient

/**
 * 网页视频全屏时，把视频 View 放进 fullScreenContainer 并显示它；退出全屏时移除并隐藏
 */
class VideoFullScreenWebChromeClient(private val fullScreenContainer: FrameLayout) : WebChromeClient() {

    private var mCallback: IX5WebChromeClient.CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        // 已在全屏中或没有视频 View 时直接结束这次全屏
        if (view == null || mCallback != null) {
            callback?.onCustomViewHidden()
            return
        }
        mCallback = callback
        fullScreenContainer.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        fullScreenContainer.visibility = View.VISIBLE
    }

    override fun onHideCustomView() {
        fullScreenContainer.removeAllViews()
        fullScreenContainer.visibility = View.GONE
        // The callback is told only after the view is removed. Clearing it afterwards lets the
        // next onShowCustomView be accepted.
        mCallback?.onCustomViewHidden()
        mCallback = null
    }
}

/*
 * Applies one fixed set of web settings to a WebView and installs the given chrome client. It also
 * installs a view client that shows the progress bar from page start until page finish, then
 * returns the same WebView.
 */
package com.rc.core.util

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * X5 WebView 的通用设置；页面加载时显示 progressBar
 */
class WebViewHelper(private val webView: WebView, private val progressBar: ProgressBar) {

    fun initWebView(webChromeClient: WebChromeClient = WebChromeClient()): WebView {
        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            mediaPlaybackRequiresUserGesture = false
        }
        webView.webChromeClient = webChromeClient
        // Each call replaces the client, so any WebViewClient set on this view earlier stops
        // receiving callbacks.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        return webView
    }
}

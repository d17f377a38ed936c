/*
 * Shows HTML passed in the intent on a full-screen WebView, with the "name" extra as the title and
 * a back button that finishes. initViews stores the extras and sets up the WebView with a chrome
 * client that can put video into a separate full-screen container. initData then uses the stored
 * extras to unescape the content, wrap it in a page that links simple_table.css, and load it. The
 * inherited countdown still logs out after a period of inactivity.
 */
package com.ralvefen.laboratory.ui.common

import android.os.Bundle
import com.ralvefen.laboratory.databinding.ActivityHtmlFullScreenBinding
import com.rc.core.util.EscapeUnescape
import com.rc.core.util.VideoFullScreenWebChromeClient
import com.rc.core.util.WebViewHelper

class HtmlFullScreenActivity : BaseCountDownActivity<ActivityHtmlFullScreenBinding>() {

    private var name: String? = null
    private var htmlContent: String? = null

    override fun createViewBinding(): ActivityHtmlFullScreenBinding {
        return ActivityHtmlFullScreenBinding.inflate(layoutInflater)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        htmlContent = intent.getStringExtra("html_content")
        name = intent.getStringExtra("name")
        viewBinding.back.setOnClickListener {
            finish()
        }

        WebViewHelper(
            viewBinding.webView,
            viewBinding.progressbar
        )
            .initWebView(
                webChromeClient = VideoFullScreenWebChromeClient(viewBinding.videoFullScreen)
            )
    }

    override fun initData() {
        viewBinding.titleText.text = name
        // Null or empty content leaves the WebView blank, with only the title set.
        if (!htmlContent.isNullOrEmpty()) {
            val source = EscapeUnescape.unescape(htmlContent)
            val newContent =
                "<HTML><HEAD><LINK href=\"simple_table.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" +
                        source + "</body></HTML>"
            // With the asset folder as the base URL, the relative simple_table.css link resolves
            // to the app's bundled stylesheet.
            viewBinding.webView.loadDataWithBaseURL(
                "file:///android_asset/",
                newContent,
                "text/html",
                "utf-8",
                null
            )
        }
    }
}

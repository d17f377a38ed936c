/*
 * Shows one safety document passed in the intent: its name as the title, its PDF downloaded into
 * the cache and shown in a PDF view, and a QR code built from its link. initViews reads the
 * document and closes the screen if it is missing. initData then starts the download and the QR
 * encoding, both only when the document is non-null.
 */
package com.ralvefen.laboratory.ui.safety

import android.os.Bundle
import android.view.LayoutInflater
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.ActivitySafetyRegulationDetailBinding
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.rc.core.log.RcLog
import com.rc.httpcore.net.DownloadListener
import com.rc.httpcore.net.DownloadTask
import com.rc.httpcore.vo.response.SafeBook
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SafetyRegulationDetailActivity : BaseCountDownActivity<ActivitySafetyRegulationDetailBinding>() {
    private var mData: SafeBook? = null
    // Cancelled in onDestroy, so the PDF never reaches a destroyed screen.
    private var mDownloadTask: DownloadTask? = null

    override fun createViewBinding(): ActivitySafetyRegulationDetailBinding {
        return ActivitySafetyRegulationDetailBinding.inflate(LayoutInflater.from(this@SafetyRegulationDetailActivity))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // finish only schedules the close, so the back listener below is still set when no
        // document is passed.
        mData = intent.getSerializableExtra("data") as SafeBook?
        if (null == mData) {
            finish()
        }
        viewBinding.back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        mData?.let {
            viewBinding.titleText.text = it.name
            // Inside this block it is the content string, used as the download URL; a null or
            // empty string skips the download.
            it.content?.let {
                if (it.isNotEmpty()) {
                    downloadPDF(it)
                }
            }

            // 生成二维码图片
            mMainScope.launch(Dispatchers.Main) {
                val bitmap = withContext(Dispatchers.IO) {
                    QRCodeEncoder.syncEncodeQRCode(
                        it.qrCodeUrl,
                        BGAQRCodeUtil.dp2px(this@SafetyRegulationDetailActivity, 150F)
                    )
                }
                Glide.with(this@SafetyRegulationDetailActivity)
                    .asBitmap()
                    .load(bitmap)
                    .error(R.mipmap.img_error)
                    .into(viewBinding.qrCode)
            }
        }
    }

    private fun downloadPDF(downloadUrl: String) {
        showLoading("加载中...")
        // The previous document's file is deleted first, so the file at this path can only come
        // from this download; the task writes to the same cache directory and file name.
        val pdf = File(cacheDir, "pdf_safe_book.pdf")
        if (pdf.exists()) {
            pdf.delete()
        }

        mDownloadTask = DownloadTask(
            object : DownloadListener {

                override fun onProgress(progress: Int) {
                    RcLog.info("download pdf, progress:${progress}")
                }

                override fun onSuccess() {
                    dismissLoading()
                    // Runs once the task reports success, then loads the written file with
                    // vertical swiping enabled.
                    viewBinding.pdfview.fromFile(pdf)
                        .defaultPage(1)
                        .showMinimap(false)
                        .swipeVertical(true)
                        .enableSwipe(true)
                        .load()
                }

                override fun onFailed(errMsg: String?) {
                    dismissLoading()
                    errMsg?.let {
                        showToast(it)
                    }
                }

                override fun onPaused() {
                }

                override fun onCanceled() {
                }

            }, cacheDir.path, "pdf_safe_book.pdf",
            mapOf("Accept-Encoding" to "identity")
        )
        mDownloadTask?.execute(downloadUrl)
    }

    override fun onDestroy() {
        mDownloadTask?.cancel(true)
        super.onDestroy()
    }

}

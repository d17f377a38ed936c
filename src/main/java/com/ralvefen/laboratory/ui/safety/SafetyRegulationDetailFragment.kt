/*
 * Shows one safety regulation book: it draws a QR code for the book and downloads its PDF content
 * into a viewer. initViews uses the SafeBook passed in the arguments, or fetches one by id. Either
 * way, refreshUI receives the book. It starts the PDF download and the QR-code coroutine side by
 * side. Both the job and the task are kept in fields, so onDestroyView can stop them.
 */
package com.ralvefen.laboratory.ui.safety

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.FragmentSafetyRegulationDetailBinding
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.core.util.ScreenAdapter
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.net.DownloadListener
import com.rc.httpcore.net.DownloadTask
import com.rc.httpcore.vo.response.SafeBook
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SafetyRegulationDetailFragment    : RcBaseFragment<FragmentSafetyRegulationDetailBinding>(){

    override fun onResume() {
        super.onResume()
        ScreenAdapter.setCustomDensity(requireActivity())
    }

    companion object{
        const val TAG = "SafetyRegulationDetailFragment"
    }

    // Both are cancelled in onDestroyView, so neither the QR code nor the PDF reaches a destroyed
    // view; a new view starts them again.
    private var mQrCodeJob: Job? = null
    private var mDownloadTask: DownloadTask? = null

    override fun onDestroyView() {
        mQrCodeJob?.cancel()
        mDownloadTask?.cancel(true)
        super.onDestroyView()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSafetyRegulationDetailBinding {
        return FragmentSafetyRegulationDetailBinding.inflate(inflater, container, false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A SafeBook passed as Serializable under "data" is used directly. Only when it is missing
        // or not a SafeBook is the book fetched by the "id" argument, which becomes an empty id
        // when that argument is absent too.
        val data = arguments?.getSerializable("data") as? SafeBook
        if(data!=null){
            refreshUI(data)
        }else{
            querySafeBookDetail(arguments?.getString("id")?:"")
        }
    }

    private fun querySafeBookDetail(bookId:String){
        showLoading("加载中...")
        // The loading dialog is dismissed on both paths. On failure nothing is drawn, and the
        // error goes to showNetError.
        addDisposable(ApiRepository.safeBookDetail(bookId)
            .subscribe({
                dismissLoading()
                refreshUI(it)
            }, {
                dismissLoading()
                showNetError(it)
                it.printStackTrace()
            }))

    }
    private fun refreshUI(data: SafeBook?){
        if(data!=null){
            // A null or empty content skips the PDF, but the QR code is still built.
            data.content?.let { if (it.isNotEmpty()) downloadPDF(it) }
            // Encoding runs on the IO dispatcher, and the bitmap then goes to Glide back on the
            // main thread. A failed load shows img_error instead.
            mQrCodeJob = GlobalScope.launch(Dispatchers.Main) {
                val qrCodeBitmap = withContext(Dispatchers.IO){
                    // The side length is 150 dp converted to pixels for the current screen.
                    QRCodeEncoder.syncEncodeQRCode(data.qrCodeUrl, BGAQRCodeUtil.dp2px(requireContext(), 150f))
                }
                Glide.with(requireContext())
                    .asBitmap().load(qrCodeBitmap)
                    .error(R.mipmap.img_error)
                    .into(viewBinding.qrCode)
            }
        }
    }
    private fun downloadPDF(downloadUrl:String){
        showLoading("加载中...")
        val downPath = requireContext().cacheDir
        // The name is fixed in the cache directory, so each download replaces the previous book's
        // PDF. The old file is deleted first.
        val saveFile = File(downPath,"pdf_safe_book.pdf")
        if(saveFile.exists()){
            saveFile.delete()
        }
        // The Accept-Encoding: identity header asks the server for an uncompressed body. The task
        // writes into downPath under the same name that saveFile points at, and onSuccess opens
        // that file.
        val downloadTask = DownloadTask(object : DownloadListener {
            override fun onProgress(progress: Int) {
                RcLog.info("download pdf, progress:$progress")
            }

            override fun onSuccess() {
                dismissLoading()
                // The viewer opens the saved file only after the download reports success.
                // Progress is only logged.
                viewBinding.pdfview.fromFile(saveFile)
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
        },downPath.path,"pdf_safe_book.pdf", mapOf("Accept-Encoding" to "identity"))
        mDownloadTask = downloadTask
        downloadTask.execute(downloadUrl)
    }
}

/*
 * Runs face detection on a camera preview through FaceEngineHelper and sends each face feature it
 * produces to the server for comparison. The helper is built on the preview's first global layout,
 * and detection starts 100 ms later. onStart and onStop rebuild and release the engine and camera,
 * while onResume and onPause toggle its visibility flag. When a feature arrives, stopPreview(true)
 * pauses the preview while faceCompare runs. A match opens ThingsActivity; a miss or an error
 * calls stopPreview(false) to start the next detection.
 */
package com.ralvefen.laboratory.ui.things

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AlertDialog

import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.ralvefen.laboratory.camera.FaceEngineHelper
import com.ralvefen.laboratory.databinding.FragmentAuthFaceMatchingBinding
import com.rc.core.log.RcLog
import com.rc.core.ui.fragment.RcBaseFragment
import com.rc.httpcore.client.ApiRepository
import com.rc.httpcore.exception.NetException
import com.rc.httpcore.vo.request.FaceCompareReq

import java.io.File
import java.lang.ref.WeakReference

class AuthFaceMatchingFragment :
    RcBaseFragment<FragmentAuthFaceMatchingBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener,
    FaceEngineHelper.EngineCallback {

    /**
     * This stays null until the first onGlobalLayout, so every lifecycle call uses safe calls and
     * does nothing before then.
     */
    private var faceEngineHelper: FaceEngineHelper? = null

    @SuppressLint("CheckResult")
    override fun onFaceFeature(faceFeature: FaceFeature, callback: (success: Boolean) -> Unit) {
        RcLog.info("人脸特征已生成，调用后台服务人脸比对，同时调用签到API")

        // Pausing first keeps new features from arriving while the request is pending. The engine
        // callback gets true now and false once the server answers, on every path of
        // callFaceMatchingApi.
        faceEngineHelper?.stopPreview(true)
        callback.invoke(true)

        callFaceMatchingApi(faceFeature.featureData, callback)
    }

    /**
     * Liveness results and face files are only logged; they start no comparison and leave the
     * callback uninvoked.
     */
    override fun onLivenessSuccess(
        nv21: ByteArray,
        width: Int,
        height: Int,
        faceInfo: FaceInfo?,
        callback: (success: Boolean) -> Unit
    ) {
        RcLog.info("活体检查成功，调用本地的比对方法")
    }

    override fun onFaceFile(file: File, callback: (success: Boolean) -> Unit) {
        RcLog.info("活体检查成功，已生成图片，调用后台服务人脸比对")
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentAuthFaceMatchingBinding {
        return FragmentAuthFaceMatchingBinding.inflate(inflater, parent, false)

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Waiting for layout means the helper is given a preview that already has its size.
        viewBinding.texturePreview.viewTreeObserver.addOnGlobalLayoutListener(this)

        viewBinding.cameraTips.text = "请将脸部对准摄像头"
    }

    override fun onGlobalLayout() {

        // The listener is removed at once, so the helper is set up only on the first layout pass.
        viewBinding.texturePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (faceEngineHelper == null) {

            faceEngineHelper = FaceEngineHelper(
                    WeakReference(requireActivity()),
                    viewBinding.texturePreview,
                    null,
                    this
            )

            faceEngineHelper?.initEngineAndCamera()

            // The 100 ms delay lets initEngineAndCamera run before detection is switched on
            // through startPreview.
            viewBinding.texturePreview.postDelayed({
                startPreview()
            }, 100)
        }
    }

    /**
     * stopPreview(false) is the call this fragment uses to resume detection, here and after a
     * failed comparison.
     */
    private fun startPreview() {
        faceEngineHelper?.setVisibleToUser(true)
        faceEngineHelper?.stopPreview(false)
    }

    override fun onStart() {
        super.onStart()
        // The engine and camera that onStop released are built again, and detection resumes, e.g.
        // after a match opened the next screen; before the first layout there is no helper yet.
        faceEngineHelper?.initEngineAndCamera()
        startPreview()
    }

    override fun onResume() {
        super.onResume()

        faceEngineHelper?.setVisibleToUser(true)
    }

    /**
     * Detection is marked invisible before the base pause runs, the reverse of the order in
     * onResume.
     */
    override fun onPause() {
        faceEngineHelper?.setVisibleToUser(false)

        super.onPause()
    }

    override fun onStop() {
        faceEngineHelper?.releaseEngineAndCamera()

        super.onStop()
    }

    override fun onDestroy() {
        faceEngineHelper?.releaseEngineAndCamera()

        super.onDestroy()
    }

    // 调用服务器进行人脸比对
    @SuppressLint("CheckResult")
    private fun callFaceMatchingApi(
        featureData: ByteArray,
        callback: (success: Boolean) -> Unit
    ) {

        showLoading("比对中....", false)

        val req = FaceCompareReq()
        req.data = featureData
        req.userId = "123456789"

        // On success, the boolean result decides the path: true opens ThingsActivity with a fixed
        // nick name, and false restarts detection. On error, pretreatmentError may take over with
        // a dialog; any other error restarts detection at once and shows the network error.
        val disposable = ApiRepository.faceCompare(req)
                .subscribe({

                    dismissLoading()
                    callback.invoke(false)
                    if (it) {

                        // 跳转到成功界面
                        val intent = Intent(requireContext(), ThingsActivity::class.java)
                        intent.putExtra("nickName", "张同学")

                        startActivity(intent)
                    } else {
                        // 开启下一次检测
                        faceEngineHelper?.stopPreview(false)
                    }

                }, {
                    callback.invoke(false)

                    dismissLoading()

                    if (!pretreatmentError(it)) {

                        // 开启下一次检测
                        faceEngineHelper?.stopPreview(false)

                        it.printStackTrace()

                        showNetError(it)
                    }
                })

        addDisposable(disposable)
    }

    /**
     * Returns true only for a NetException whose code is "500" and whose message starts with the
     * mismatch text. For example, code "500" with that message shows the dialog, while code "404"
     * or any other message returns false and leaves the error to the caller.
     */
    private fun pretreatmentError(throwable: Throwable): Boolean {

        if (throwable is NetException && "500" == throwable.code) {
            if (throwable.message?.startsWith("人脸对比不符") == true) {

                // The dialog cannot be cancelled, so detection resumes only when the confirm
                // button is pressed.
                AlertDialog.Builder(requireContext())
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage(throwable.message)
                    .setPositiveButton("确定") { _, _ ->
                        // 开启下一次检测
                        faceEngineHelper?.stopPreview(false)
                    }
                    .show()

                return true
            }
        }

        return false
    }

    /**
     * Engine errors and compare-success notices are ignored here.
     */
    override fun onError(errMsg: String, type: FaceEngineHelper.OperType) {

    }

    override fun onCompareSuccess() {
    }

}

/*
 * Runs a front-camera preview through FaceEngine face detection, liveness checking and feature
 * extraction, and reports the results through EngineCallback. initEngineAndCamera creates the
 * engine and then the camera. The camera calls back into this class as its CameraListener:
 * onCameraOpened records the preview size and builds the DrawHelper that later frames rely on. For
 * each frame, unless it is paused, hidden or busy, onPreview starts a main-thread coroutine that
 * moves each engine call onto the IO dispatcher and stops at the first failed step, reporting it
 * through onError. A successful frame yields a FaceFeature and a saved JPEG. The receiver can then
 * set isComparing, which blocks new frames until compareFaceFeature finishes and clears it.
 */
package com.ralvefen.laboratory.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera

import android.view.TextureView
import com.arcsoft.face.AgeInfo
import com.arcsoft.face.ErrorInfo
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.FaceSimilar
import com.arcsoft.face.GenderInfo
import com.arcsoft.face.LivenessInfo
import com.arcsoft.face.enums.CompareModel
import com.arcsoft.face.enums.DetectFaceOrientPriority
import com.arcsoft.face.enums.DetectMode
import com.ralvefen.laboratory.arcsoft.model.DrawInfo
import com.ralvefen.laboratory.arcsoft.util.DrawHelper
import com.ralvefen.laboratory.arcsoft.util.camera.CameraHelper
import com.ralvefen.laboratory.arcsoft.util.camera.CameraListener
import com.ralvefen.laboratory.arcsoft.widget.FaceRectView
import com.rc.core.log.RcLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Engine, camera and draw helpers are nullable state filled in by initEngineAndCamera and
 * onCameraOpened. Because the Activity is held weakly, every step that needs it returns early once
 * the Activity has been collected.
 */
@Suppress("UNUSED_PARAMETER", "MemberVisibilityCanBePrivate")
class FaceEngineHelper(
    private val activityRef: WeakReference<Activity>,
    private val previewView: TextureView,
    private val faceRectView: FaceRectView? = null,
    private val callback: EngineCallback? = null
) : CameraListener {

    /**
     * Holds the last init or unInit result, and -1 when the engine is absent;
     * releaseEngineAndCamera only uninitialises when this equals MOK.
     */
    private var afCode = -1
    private var cameraHelper: CameraHelper? = null
    private var drawHelper: DrawHelper? = null
    private var faceEngine: FaceEngine? = null

    /**
     * Set through the lambda handed to onFaceFeature and cleared when comparison or extraction
     * ends; onPreview drops frames while it or isDetecting is true.
     */
    private var isComparing = false
    private var isDetecting = false

    /**
     * Starts false, so no frame is processed until setVisibleToUser(true) is called.
     */
    private var isVisibleToUser = false
    fun setVisibleToUser(visible: Boolean) { isVisibleToUser = visible }

    /**
     * Null until onCameraOpened runs; onPreview dereferences it with !!, so frames must not be
     * processed before the camera has opened.
     */
    private var previewSize: Camera.Size? = null
    /**
     * Starts true, so frames are ignored until stopPreview(false) is called.
     */
    private var stopPreview = true

    /**
     * The engine is created before the camera because starting the camera can begin delivering
     * frames that use faceEngine; each step does nothing once the Activity is gone.
     */
    fun initEngineAndCamera() {
        initEngine()
        initCamera()
    }

    /**
     * The camera is released first so no new frame reaches the engine while it is being
     * uninitialised; if faceEngine is already null, afCode falls back to -1.
     */
    fun releaseEngineAndCamera() {
        cameraHelper?.release()
        cameraHelper = null
        if (afCode == ErrorInfo.MOK) {
            afCode = faceEngine?.unInit()?:-1
            RcLog.info("[FaceEngineHelper]unInitEngine: $afCode")
            faceEngine = null
        }
    }

    private fun initEngine() {
        val activity = activityRef.get() ?: return
        faceEngine = FaceEngine()
        // The mask turns on detection, recognition and liveness, which detectFaces,
        // extractFaceFeature and process/getLiveness each rely on later.
        afCode = faceEngine!!.init(
            activity,
            DetectMode.ASF_DETECT_MODE_IMAGE,
            DetectFaceOrientPriority.ASF_OP_0_ONLY,
            16,
            10,
            FaceEngine.ASF_FACE_DETECT or FaceEngine.ASF_FACE_RECOGNITION or FaceEngine.ASF_LIVENESS
        )
        RcLog.info("[FaceEngineHelper]initEngine:  init: $afCode")
        // On failure faceEngine stays assigned, and the later engine calls run inside try blocks
        // that turn exceptions into null or false.
        if (afCode != ErrorInfo.MOK) {
            callback?.onError("引擎初始化失败，错误码为 ${ArcSoftErrCode.decode(afCode)}", OperType.INIT_ENGINE)
        }
    }

    private fun initCamera() {
        val activity = activityRef.get() ?: return
        // Uses the measured size of previewView, which is zero until the view has been laid out,
        // and registers this object as the listener that receives frames and camera events.
        cameraHelper = CameraHelper.Builder()
            .previewViewSize(Point(previewView.measuredWidth, previewView.measuredHeight))
            .rotation(activity.windowManager.defaultDisplay.rotation)
            .specificCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
            .isMirror(false)
            .previewOn(previewView)
            .cameraListener(this)
            .build().apply {
                init()
                start()
            }
    }

    override fun onCameraOpened(camera: Camera?, cameraId: Int, displayOrientation: Int, isMirror: Boolean) {
        RcLog.info("[FaceEngineHelper]onCameraOpened: $cameraId  $displayOrientation  $isMirror")
        // The preview size gives the width and height of every NV21 buffer, and DrawHelper maps
        // rectangles from that size to the on-screen view size.
        previewSize = camera!!.parameters.previewSize
        drawHelper = DrawHelper(
            previewSize!!.width,
            previewSize!!.height,
            previewView.width,
            previewView.height,
            displayOrientation,
            cameraId,
            isMirror,
            false,
            false
        )
    }

    /**
     * Only gates new frames; a coroutine already running for an earlier frame still finishes.
     */
    fun stopPreview(stop: Boolean) {
        this.stopPreview = stop
    }

    /**
     * Called for each camera frame; returning early avoids launching a coroutine for frames that
     * would be dropped anyway.
     */
    override fun onPreview(nv21: ByteArray?, camera: Camera?) {
        if (stopPreview || isDetecting || isComparing || !isVisibleToUser) {
            return
        }
        // Runs on Main so the flags and views are touched on one thread, while each engine call
        // inside switches to IO; isDetecting is set inside the coroutine, not before launch.
        GlobalScope.launch(Dispatchers.Main) {
            RcLog.warn("OKHttp EngineHelper onPreview start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
            isDetecting = true
            // frame holds a copy of nv21. Detection, liveness and file saving use this
            // copy, so they all see one fixed frame across the suspending calls.
            val frame = nv21!!.copyOf()
            // Clears the rectangles from the previous frame before this frame's results are drawn.
            faceRectView?.clearFaceInfo()
            val width = previewSize!!.width
            val height = previewSize!!.height
            val faceInfoList = ArrayList<FaceInfo>()
            // The labelled block lets each failure leave with return@detect and still reach the
            // line below that clears isDetecting.
            run detect@{
                val detectCode: Int?
                RcLog.warn("OKHttp EngineHelper detectFaces start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                // detectFaces fills faceInfoList and returns null when the engine call threw.
                detectCode = detectFaces(frame, width, height, faceInfoList)
                if (detectCode == null || !verifyDetect(detectCode, faceInfoList)) {
                    return@detect
                }
                RcLog.warn("OKHttp EngineHelper process start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                // process must succeed before getLiveness, because getLiveness reads the liveness
                // results that process computes for these faces.
                val livenessCode = process(frame, width, height, faceInfoList)
                if (livenessCode == null || livenessCode != ErrorInfo.MOK) {
                    val errorMsg = "人脸属性检测失败，错误码：${ArcSoftErrCode.decode(livenessCode)}"
                    RcLog.info("[FaceEngineHelper]$errorMsg")
                    callback?.onError(errorMsg, OperType.DETECT)
                    return@detect
                }
                // 判断活体
                val faceLivenessInfoList = ArrayList<LivenessInfo>()
                RcLog.warn("OKHttp EngineHelper getLiveness start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                // getLiveness already reports its own errors, so this branch only stops the
                // pipeline.
                if (!getLiveness(faceLivenessInfoList)) {
                    return@detect
                }

                // 提取人脸特征
                val faceFeature = FaceFeature()
                RcLog.warn("OKHttp EngineHelper extractFaceFeature start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                // Only the widest detected face is used; with faces 120 and 200 pixels wide, the
                // 200-pixel face is extracted.
                if (extractFaceFeature(nv21, width, height, keepMaxFace(faceInfoList), faceFeature, OperType.DETECT)) {
                    // Awaited on IO before the callback, so the JPEG is written before
                    // onFaceFeature runs.
                    generateFaceFile(frame, width, height)
                    RcLog.warn("OKHttp EngineHelper callback onFaceFeature start. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                    // Calling the lambda with true sets isComparing and holds off later frames
                    // until compareFaceFeature clears it.
                    callback?.onFaceFeature(faceFeature) {
                        isComparing = it
                    }
                    RcLog.warn("OKHttp EngineHelper callback onFaceFeature end. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
                }
                // Reached only after detection and liveness succeed, even when extraction failed.
                drawFaceRect(faceInfoList, faceLivenessInfoList)
            }
            isDetecting = false
            RcLog.warn("OKHttp EngineHelper onPreview end. stopPreview=$stopPreview, isDetecting=$isDetecting, isComparing=$isComparing")
        }
    }

    /**
     * Compares rect widths only; ties keep the earlier face, and an empty list gives null.
     */
    private fun keepMaxFace(faceList: ArrayList<FaceInfo>): FaceInfo? {
        if (faceList.isNullOrEmpty()) return null
        var max = faceList[0]
        for (face in faceList) {
            if (face.rect.width() > max.rect.width()) {
                max = face
            }
        }
        return max
    }

    /**
     * Returns true only when the engine returns MOK and the first liveness entry is ALIVE; an
     * exception returns false without calling onError.
     */
    private suspend fun getLiveness(faceLivenessInfoList: ArrayList<LivenessInfo>): Boolean {
        try {
            // 判断活体
            val livenessCode = withContext(Dispatchers.IO) {
                faceEngine!!.getLiveness(faceLivenessInfoList)
            }
            if (livenessCode != ErrorInfo.MOK) {
                val errorMsg = "活体检测失败，错误码：${ArcSoftErrCode.decode(livenessCode)}"
                RcLog.info("[FaceEngineHelper]$errorMsg")
                callback?.onError(errorMsg, OperType.DETECT)
                return false
            }
            if (faceLivenessInfoList.isNullOrEmpty()) {
                RcLog.info("[FaceEngineHelper]非活体，无返回数据：faceLivenessInfoList is empty.")
                callback?.onError("非活体", OperType.DETECT)
                return false
            }
            // Only the first entry decides the outcome, even when several faces were detected.
            val livenessInfo = faceLivenessInfoList[0]
            RcLog.info("[FaceEngineHelper]liveness:${livenessInfo.liveness}")
            when(livenessInfo.liveness) {
                LivenessInfo.FACE_NUM_MORE_THAN_ONE -> {
                    val errorMsg = "检查到多张人脸"
                    RcLog.info("[FaceEngineHelper]$errorMsg")
                    callback?.onError(errorMsg, OperType.DETECT)
                    return false
                }
                LivenessInfo.NOT_ALIVE -> {
                    val errorMsg = "非活体"
                    RcLog.info("[FaceEngineHelper]$errorMsg")
                    callback?.onError(errorMsg, OperType.DETECT)
                    return false
                }
                LivenessInfo.ALIVE -> return true
                else -> {
                    val errorMsg = "活体检测未知信息 ${livenessInfo.liveness}"
                    RcLog.info("[FaceEngineHelper]$errorMsg")
                    callback?.onError(errorMsg, OperType.DETECT)
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Does nothing before the camera has opened or when no FaceRectView was given; faces and
     * liveness results are paired by index, so both lists must be in the same order.
     */
    private fun drawFaceRect(
        faceInfoList: ArrayList<FaceInfo>,
        faceLivenessInfoList: ArrayList<LivenessInfo>
    ) {
        // 画人脸框
        val drawHelper = drawHelper ?: return
        val faceRectView = faceRectView ?: return
        val list = ArrayList<DrawInfo>(faceInfoList.size)
        faceInfoList.forEachIndexed { index, item ->
            val newRect = drawHelper.adjustRect(item.rect)
            val livenessInfo = faceLivenessInfoList[index]
            list.add(
                DrawInfo(newRect, GenderInfo.UNKNOWN, AgeInfo.UNKNOWN_AGE, livenessInfo.liveness, Color.YELLOW, null)
            )
        }
        drawHelper.draw(faceRectView, list)
    }

    /**
     * Succeeds only with MOK and at least one face; a MOK with no faces reports "no face
     * detected", and any other code is decoded into the error message.
     */
    private fun verifyDetect(detectCode: Int, faceInfoList: ArrayList<FaceInfo>): Boolean {
        if (detectCode == ErrorInfo.MOK) {
            if (faceInfoList.size > 0) {
                return true
            }
            RcLog.info("[FaceEngineHelper]未检测到人脸")
            callback?.onError("未检测到人脸", OperType.DETECT)
        } else {
            val errorMsg = "人脸检测失败，错误码：${ArcSoftErrCode.decode(detectCode)}"
            RcLog.info("[FaceEngineHelper]$errorMsg")
            callback?.onError(errorMsg, OperType.DETECT)
        }
        return false
    }

    /**
     * 人脸检测
     */
    private suspend fun detectFaces(
        nv21: ByteArray,
        width: Int,
        height: Int,
        faceInfoList: ArrayList<FaceInfo>
    ) = withContext(Dispatchers.IO) {
        // Any exception becomes null, which onPreview treats the same as a failing code.
        try {
            faceEngine!!.detectFaces(
                nv21,
                width,
                height,
                FaceEngine.CP_PAF_NV21,
                faceInfoList
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 活体检测处理
     */
    private suspend fun process(nv21: ByteArray, width: Int, height: Int, faceInfoList: ArrayList<FaceInfo>) =
        withContext(Dispatchers.IO) {
            try {
                // Passes only the liveness mask, so only liveness is computed for the detected
                // faces.
                faceEngine!!.process(
                    nv21,
                    width,
                    height,
                    FaceEngine.CP_PAF_NV21,
                    faceInfoList,
                    FaceEngine.ASF_LIVENESS
                )
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Compresses the NV21 frame to a JPEG at quality 90, decodes it to a Bitmap, copies it through
     * an identity Matrix, aligns it with ImageUtils and writes it under filesDir; it returns the
     * File, or null on any exception or when the Activity is gone.
     */
    private suspend fun generateFaceFile(nv21: ByteArray, width: Int, height: Int) =
        withContext(Dispatchers.IO) {
            try {
                val yuvImage = YuvImage(nv21, ImageFormat.NV21, width, height, null)
                val out = ByteArrayOutputStream()
                yuvImage.compressToJpeg(Rect(0, 0, width, height), 90, out)
                val imageBytes = out.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                val matrix = Matrix()
                val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                val alignBitmapForNv21 = ImageUtils.alignBitmapForNv21(newBitmap)

                val fileName = "check_face_IMG_" +
                        SimpleDateFormat("yyyyMMddHH_mmssSSS", Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg"
                val activity = activityRef.get() ?: return@withContext null
                val privateDirectory = activity.filesDir//获取应用私有目录
                val filePath = privateDirectory.path + "/" + fileName
                saveBitmapToFile(alignBitmapForNv21, filePath)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Returns null for a null bitmap or an empty path; an existing file is overwritten, and
     * exceptions are printed and also give null.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?, filePath: String?): File? {
        if (bitmap == null || filePath.isNullOrEmpty()) {
            return null
        }
        try {
            val file = File(filePath)
            if (!file.exists() && !file.createNewFile()) {
                return null
            }
            // use closes the stream even when compress throws.
            BufferedOutputStream(FileOutputStream(file)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 人证比对
     */
    fun compareFaceFeature(nv21: ByteArray, width: Int, height: Int, faceInfo: FaceInfo?, baseFaceFeature: FaceFeature) {
        // The flow matches onPreview: each engine call runs on IO, and isComparing is cleared on
        // every path that ends this coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            // 提取人脸特征
            val faceFeature = FaceFeature()
            if (!extractFaceFeature(nv21, width, height, faceInfo, faceFeature, OperType.COMPARE)) {
                isComparing = false
                return@launch
            }
            // 特征值比对
            val faceSimilar = FaceSimilar()
            if (compareFaceFeature(baseFaceFeature, faceFeature, faceSimilar, OperType.COMPARE)) {
                isComparing = false
                RcLog.info("[FaceEngineHelper]人脸比对结果，相似度: ${faceSimilar.score}")
                // The score must be at least 0.9 to pass: 0.92 calls onCompareSuccess, while 0.85
                // reports "not the same person".
                if (faceSimilar.score >= 0.9f) {
                    callback?.onCompareSuccess()
                } else {
                    val errorMsg = "不是同一人"
                    callback?.onError(errorMsg, OperType.COMPARE)
                }
            }
            isComparing = false
        }
    }

    /**
     * Uses the ID_CARD compare model; a non-MOK code clears isComparing and reports the decoded
     * error, while an exception returns false without calling onError.
     */
    private suspend fun compareFaceFeature(
        baseFaceFeature: FaceFeature,
        faceFeature: FaceFeature,
        faceSimilar: FaceSimilar,
        type: OperType
    ): Boolean = try {
        val compareCode = withContext(Dispatchers.IO) {
            faceEngine!!.compareFaceFeature(baseFaceFeature, faceFeature, CompareModel.ID_CARD, faceSimilar)
        }
        if (compareCode != ErrorInfo.MOK) {
            isComparing = false
            val errorMsg = "人脸特征值比对失败，错误码 ${ArcSoftErrCode.decode(compareCode)}"
            RcLog.info("[FaceEngineHelper]$errorMsg")
            callback?.onError(errorMsg, type)
            false
        } else {
            true
        }
    } catch (e: Exception) {
        false
    }

    /**
     * A non-MOK code also clears isComparing, so an extraction failure during detection clears any
     * comparison flag already set.
     */
    private suspend fun extractFaceFeature(
        nv21: ByteArray,
        width: Int,
        height: Int,
        faceInfo: FaceInfo?,
        faceFeature: FaceFeature,
        type: OperType
    ): Boolean = try {
        // 提取人脸特征
        val featureCode = withContext(Dispatchers.IO) {
            faceEngine!!.extractFaceFeature(nv21, width, height, FaceEngine.CP_PAF_NV21, faceInfo, faceFeature)
        }
        if (featureCode != ErrorInfo.MOK) {
            isComparing = false
            val errorMsg = "人脸特征提取失败，错误码 ${ArcSoftErrCode.decode(featureCode)}"
            RcLog.info("[FaceEngineHelper]$errorMsg")
            callback?.onError(errorMsg, type)
            false
        } else {
            true
        }
    } catch (e: Exception) {
        false
    }

    override fun onCameraClosed() {
        RcLog.info("[FaceEngineHelper]onCameraClosed: ")
    }

    /**
     * Camera errors are reported under INIT_ENGINE because they stop setup rather than a single
     * frame.
     */
    override fun onCameraError(e: Exception?) {
        e?.printStackTrace()
        RcLog.info("[FaceEngineHelper]onCameraError: ${e?.message}")
        callback?.onError("onCameraError: ${e?.message}", OperType.INIT_ENGINE)
    }

    /**
     * Passes the new orientation to DrawHelper so later rectangles are rotated to match; before
     * the camera opens there is no DrawHelper and the change is only logged.
     */
    override fun onCameraConfigurationChanged(cameraID: Int, displayOrientation: Int) {
        drawHelper?.apply { setCameraDisplayOrientation(displayOrientation) }
        RcLog.info("[FaceEngineHelper]onCameraConfigurationChanged: $cameraID  $displayOrientation")
    }

    /**
     * Lambda parameters let the receiver report back whether to treat a comparison as in progress,
     * and onError carries a message together with the stage that failed.
     */
    interface EngineCallback {
        @Throws(CloneNotSupportedException::class)
        fun onFaceFeature(faceFeature: FaceFeature, callback: (success: Boolean) -> Unit)
        fun onCompareSuccess()
        fun onFaceFile(file: File, callback: (success: Boolean) -> Unit)
        fun onLivenessSuccess(nv21: ByteArray, width: Int, height: Int, faceInfo: FaceInfo?, callback: (success: Boolean) -> Unit)
        fun onError(errMsg: String, type: OperType)
    }

    /**
     * Labels the stage an error came from; INIT_ENGINE covers both engine setup and camera errors.
     */
    enum class OperType {
        INIT_ENGINE,
        DETECT,
        COMPARE
    }
}

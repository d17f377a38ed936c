/*
 * Shows a front-camera preview on a TextureView, takes a still JPEG and saves it to a file, then
 * reports the file path or an error to a registered OnMediaResultListener. Callers call initCamera
 * after the view is measured, capture to take a shot, and releaseCamera when done. The picture
 * callback moves work onto coroutines: the bytes are written on the IO dispatcher and the listener
 * is called on the main thread. The fragment is held weakly, so setup and the app-specific save
 * location are skipped once it is gone.
 */
package com.ralvefen.laboratory.camera

import android.graphics.Point
import android.hardware.Camera
import android.os.Build
import android.os.Environment
import android.view.TextureView

import androidx.fragment.app.Fragment

import com.ralvefen.laboratory.arcsoft.util.DrawHelper
import com.ralvefen.laboratory.arcsoft.util.camera.CameraHelper
import com.ralvefen.laboratory.arcsoft.util.camera.CameraListener
import com.rc.core.log.RcLog
import com.rc.core.util.MediaUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  拍照处理类
 */

class TakePictureHelper(
    private val fragmentRef: WeakReference<Fragment>,
    private val previewView : TextureView
) : ISafetyCheck,CameraListener {

    /**
     * Null before initCamera and after releaseCamera; capture does nothing while it is null.
     */
    private var cameraHelper: CameraHelper? = null
    /**
     * Created in onCameraOpened from the camera's preview size and the view's size, then kept in
     * step with orientation changes.
     */
    private var drawHelper: DrawHelper? = null
    private var previewSize: Camera.Size? = null
    private var mOutCameraPath : String = ""

    /**
     * Receives exactly one onMedia or onError call for each picture that reaches the callback.
     */
    var mOnMediaResultListener: OnMediaResultListener? = null

    override fun registerMediaResultListener(listener: OnMediaResultListener?) {
        this.mOnMediaResultListener = listener
    }

    override fun initCamera() {
        val fragment = fragmentRef.get()?:return

        // Uses measuredWidth/measuredHeight, so before layout both are 0 and the preview size hint
        // is empty.
        val helper = CameraHelper.Builder()
            .previewViewSize(Point(previewView.measuredWidth, previewView.measuredHeight))
            .rotation(fragment.requireActivity().windowManager.defaultDisplay.rotation)
            .specificCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
            .isMirror(false)
            .previewOn(previewView)
            .cameraListener(this)
            .build()

        // init must run before start; the helper is stored only after both succeed.
        helper.init()
        helper.start()
        cameraHelper = helper
    }


    override fun capture() {
        RcLog.info("[TakePictureHelper_Camera] capture cameraHelper is null = ${cameraHelper==null}")
        cameraHelper?.takePicture(jpegCallback)
    }

    /**
     * Runs when the JPEG is ready; the camera stops its preview after a shot, so the callback
     * restarts it before saving so the view keeps updating.
     */
    private val jpegCallback = object : Camera.PictureCallback{
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            RcLog.info("[TakePictureHelper_Camera] jpegCallback enter")
            GlobalScope.launch(Dispatchers.Main) {
                camera?.startPreview()

                // The bytes are copied before the IO work starts, so it owns its own buffer.
                val byteArray = data!!.clone()
                val file = generateFile(byteArray)
                // A null file, from a failed write or any exception in generateFile, turns into
                // the onError message.
                file?.let {

                    mOnMediaResultListener?.onMedia(file.absolutePath, MediaType.PICTURE)
                }?:mOnMediaResultListener?.onError("保存照片失敗")
            }
        }
    }


    // byte[] to file
    private suspend fun generateFile(data : ByteArray): File? = withContext(Dispatchers.IO){
        // Any exception from choosing or writing the file becomes a null result instead of
        // crashing the coroutine.
        try {

            // 1.创建图片文件
            // If the fragment is gone, createImageFile returns null and the photo goes to the
            // external storage root.
            val outFile = createImageFile() ?: defaultFile()

            // 2.通过获得的图片文件路径将流写入到磁盘当中。
            saveDataToFile(data, outFile.absolutePath)
        }catch (e: Exception){
            null
        }
    }

    // 保存照片到本地
    private fun saveDataToFile(data: ByteArray, path: String) : File?{
        // An empty path is treated as a failure and returns null without touching the disk.
        if (path.isEmpty()) return null
        try {
            val imageFile = File(path)
            // An existing file is reused, and FileOutputStream truncates it, so the new JPEG
            // replaces its content.
            if (imageFile.exists() || imageFile.createNewFile()) {
                BufferedOutputStream(FileOutputStream(imageFile)).use { it.write(data) }

                return imageFile
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun defaultFile() : File{
        // The name is IMG_ plus the current time down to milliseconds, so two shots in the same
        // millisecond get the same name and the second overwrites the first.
        val picName = "IMG_" + SimpleDateFormat("yyyyMMddHH_mmssSSS", Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg"

        return File(Environment.getExternalStorageDirectory(), picName)
    }

    private fun createImageFile(): File? {
        val fragment = fragmentRef.get()?:return null
        val context = fragment.requireContext()
        val picName = "IMG_" + SimpleDateFormat("yyyyMMddHH_mmssSSS", Locale.getDefault()).format(System.currentTimeMillis()) + ".jpg"

        var cameraFile: File? = null
        // On Q and later the bytes go to the app's own Pictures folder, and a MediaStore image URI
        // is also created and its path kept in mOutCameraPath. Below Q, MediaUtils picks both the
        // file and the recorded path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path?: ""
            val pictureDir = File(dir)
            if (!pictureDir.exists()) {
                pictureDir.mkdirs()
            }
            cameraFile = File(pictureDir, picName)
            val contentUri = MediaUtils.createImageUri(context, picName, "image/jpeg")
            if (contentUri != null) {
                mOutCameraPath = contentUri.path!!
            }
        }else {
            cameraFile = MediaUtils.createCameraFile(context, picName)
            mOutCameraPath = cameraFile.absolutePath
        }

        return cameraFile
    }

    override fun releaseCamera() {
        // Clearing the field lets a later initCamera build a fresh helper.
        cameraHelper?.release()
        cameraHelper = null
    }


    override fun onCameraOpened(camera: Camera?, cameraId: Int, displayOrientation: Int, isMirror: Boolean) {
        RcLog.info("[TakePictureHelper_Camera]onCameraOpened: $cameraId  $displayOrientation  $isMirror")

        // The actual preview size can differ from the requested view size, so it is read back from
        // the opened camera's parameters.
        val parameters = camera!!.parameters
        previewSize = parameters.previewSize

        val previewW = previewSize!!.width
        val previewH = previewSize!!.height

        val w = previewView.width
        val h = previewView.height
        drawHelper = DrawHelper(previewW, previewH, w, h, displayOrientation, cameraId, isMirror, false, false)
    }

    override fun onCameraClosed() {
        RcLog.info("[TakePictureHelper_Camera]onCameraClosed: ")
    }

    override fun onCameraError(e: Exception?) {
        e?.printStackTrace()
        RcLog.info("[TakePictureHelper_Camera]onCameraError: ${e?.message}")
        mOnMediaResultListener?.onError("onCameraError: ${e?.message}")
    }

    override fun onCameraConfigurationChanged(cameraID: Int, displayOrientation: Int) {
        drawHelper?.setCameraDisplayOrientation(displayOrientation)
        RcLog.info("[TakePictureHelper_Camera]onCameraConfigurationChanged: $cameraID  $displayOrientation")
    }

    /**
     * Preview frames are ignored; only still pictures are handled.
     */
    override fun onPreview(data: ByteArray?, camera: Camera?) {

    }
}

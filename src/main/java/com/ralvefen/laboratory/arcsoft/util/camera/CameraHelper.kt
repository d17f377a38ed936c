@file:Suppress("DEPRECATION")

package com.ralvefen.laboratory.arcsoft.util.camera

import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import kotlin.math.abs

/**
 * Opens one camera with android.hardware.Camera, shows its preview on a TextureView and hands
 * each preview frame (NV21) to the listener. init() hooks the view, start() opens the camera,
 * release() closes it.
 */
class CameraHelper private constructor(builder: Builder) : TextureView.SurfaceTextureListener {

    private val previewViewSize = builder.previewViewSize
    private val rotation = builder.rotation
    private val specificCameraId = builder.specificCameraId
    private val isMirror = builder.isMirror
    private val previewView = builder.previewView!!
    private val listener = builder.cameraListener!!
    private var camera: Camera? = null

    fun init() {
        previewView.surfaceTextureListener = this
    }

    /**
     * The preview starts at once. Its texture is set now if the view has one, otherwise when the
     * view's texture becomes available (Camera allows that once after startPreview); frames reach
     * the listener either way.
     */
    fun start() {
        if (camera != null) return
        try {
            val count = Camera.getNumberOfCameras()
            // An id the device does not list falls back to camera 0; with no camera info at all
            // the id is tried as given.
            val cameraId = if (specificCameraId < count || count == 0) specificCameraId else 0
            val camera = Camera.open(cameraId)
            this.camera = camera
            val parameters = camera.parameters
            parameters.previewFormat = ImageFormat.NV21
            bestPreviewSize(parameters).let { parameters.setPreviewSize(it.width, it.height) }
            camera.parameters = parameters
            val info = Camera.CameraInfo()
            if (cameraId < count) Camera.getCameraInfo(cameraId, info)
            val displayOrientation = displayOrientation(info)
            camera.setDisplayOrientation(displayOrientation)
            camera.setPreviewCallback { data, c -> listener.onPreview(data, c) }
            if (previewView.isAvailable) camera.setPreviewTexture(previewView.surfaceTexture)
            camera.startPreview()
            listener.onCameraOpened(camera, cameraId, displayOrientation, isMirror)
        } catch (e: Exception) {
            camera?.release()
            camera = null
            listener.onCameraError(e)
        }
    }

    fun takePicture(callback: Camera.PictureCallback) {
        camera?.takePicture(null, null, callback)
    }

    fun release() {
        val camera = camera ?: return
        this.camera = null
        camera.setPreviewCallback(null)
        camera.stopPreview()
        camera.release()
        listener.onCameraClosed()
    }

    /** The supported size whose aspect ratio is nearest the view's; the current size wins ties. */
    private fun bestPreviewSize(parameters: Camera.Parameters): Camera.Size {
        var best = parameters.previewSize
        val size = previewViewSize ?: return best
        if (size.x <= 0 || size.y <= 0) return best
        val ratio = maxOf(size.x, size.y).toFloat() / minOf(size.x, size.y)
        parameters.supportedPreviewSizes?.forEach {
            if (abs(it.width.toFloat() / it.height - ratio) < abs(best.width.toFloat() / best.height - ratio)) best = it
        }
        return best
    }

    /** The clockwise turn that shows the camera image upright at the display's rotation. */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = rotation * 90
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            camera?.setPreviewTexture(surface)
        } catch (e: Exception) {
            listener.onCameraError(e)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    class Builder {
        internal var previewViewSize: Point? = null
        internal var rotation = 0
        internal var specificCameraId = 0
        internal var isMirror = false
        internal var previewView: TextureView? = null
        internal var cameraListener: CameraListener? = null

        fun previewViewSize(size: Point) = apply { previewViewSize = size }
        fun rotation(rotation: Int) = apply { this.rotation = rotation }
        fun specificCameraId(id: Int) = apply { specificCameraId = id }
        fun isMirror(mirror: Boolean) = apply { isMirror = mirror }
        fun previewOn(view: TextureView) = apply { previewView = view }
        fun cameraListener(listener: CameraListener) = apply { cameraListener = listener }
        fun build() = CameraHelper(this)
    }
}

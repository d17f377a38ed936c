@file:Suppress("DEPRECATION")

package com.ralvefen.laboratory.arcsoft.util.camera

import android.hardware.Camera

/**
 * What CameraHelper reports to its owner; onPreview gets each preview frame in NV21.
 */
interface CameraListener {
    fun onCameraOpened(camera: Camera?, cameraId: Int, displayOrientation: Int, isMirror: Boolean)
    fun onPreview(data: ByteArray?, camera: Camera?)
    fun onCameraClosed()
    fun onCameraError(e: Exception?)
    fun onCameraConfigurationChanged(cameraID: Int, displayOrientation: Int)
}

/*
 * Deprecation warnings are silenced because the front-facing constant comes from
 * android.hardware.Camera. adjustRect maps one rectangle per call and returns a new Rect. It reads
 * the orientation that setCameraDisplayOrientation last stored, so a change affects only later
 * calls. draw then replaces whatever the FaceRectView held with the given list.
 */
@file:Suppress("DEPRECATION")

package com.ralvefen.laboratory.arcsoft.util

import android.graphics.Rect
import android.hardware.Camera
import com.ralvefen.laboratory.arcsoft.model.DrawInfo
import com.ralvefen.laboratory.arcsoft.widget.FaceRectView

/**
 * Maps face rectangles from preview-frame coordinates to the coordinates of the view they are
 * drawn on: turned by the display orientation, scaled to the view, and mirrored like the front
 * camera's preview (isMirror and mirrorHorizontal flip that again).
 */
class DrawHelper(
    private val previewWidth: Int,
    private val previewHeight: Int,
    private val canvasWidth: Int,
    private val canvasHeight: Int,
    private var cameraDisplayOrientation: Int,
    private val cameraId: Int,
    private val isMirror: Boolean,
    private val mirrorHorizontal: Boolean,
    private val mirrorVertical: Boolean
) {

    fun setCameraDisplayOrientation(displayOrientation: Int) {
        cameraDisplayOrientation = displayOrientation
    }

    fun adjustRect(rect: Rect): Rect {
        // Rotates into the turned frame's coordinates; at 90 a 640x480 preview maps
        // (100,50,200,150) to (330,100,430,200). Every branch builds a new Rect, so the caller's
        // rect is left unchanged. Orientations other than 90, 180 or 270 copy it as it is.
        val r = when (cameraDisplayOrientation) {
            90 -> Rect(previewHeight - rect.bottom, rect.left, previewHeight - rect.top, rect.right)
            180 -> Rect(previewWidth - rect.right, previewHeight - rect.bottom, previewWidth - rect.left, previewHeight - rect.top)
            270 -> Rect(rect.top, previewWidth - rect.right, rect.bottom, previewWidth - rect.left)
            else -> Rect(rect)
        }
        // A turned frame is previewHeight wide and previewWidth high; with a 960x1280 canvas both
        // factors are 2, so the example becomes (660,200,860,400), truncated toward zero.
        val turned = cameraDisplayOrientation % 180 != 0
        val sx = canvasWidth.toFloat() / (if (turned) previewHeight else previewWidth)
        val sy = canvasHeight.toFloat() / (if (turned) previewWidth else previewHeight)
        r.set((r.left * sx).toInt(), (r.top * sy).toInt(), (r.right * sx).toInt(), (r.bottom * sy).toInt())
        // Flips when an odd number of the three conditions hold, so a front camera with isMirror
        // set stays unflipped; on a 960-wide canvas (660,200,860,400) becomes (100,200,300,400).
        if ((cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) xor isMirror xor mirrorHorizontal) {
            r.set(canvasWidth - r.right, r.top, canvasWidth - r.left, r.bottom)
        }
        if (mirrorVertical) {
            r.set(r.left, canvasHeight - r.bottom, r.right, canvasHeight - r.top)
        }
        return r
    }

    fun draw(faceRectView: FaceRectView, drawInfoList: List<DrawInfo>) {
        faceRectView.clearFaceInfo()
        faceRectView.addFaceInfo(drawInfoList)
    }
}

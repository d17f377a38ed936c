/*
 * Keeps the DrawInfo list to outline, and each change to it requests a redraw. onDraw strokes each
 * rect in its own color with one shared 4-pixel paint and draws nothing else from DrawInfo. Lists
 * added without clearing first accumulate.
 */
package com.ralvefen.laboratory.arcsoft.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ralvefen.laboratory.arcsoft.model.DrawInfo

/**
 * Laid over the camera preview; draws the face rectangles that DrawHelper hands it.
 */
class FaceRectView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val drawInfoList = ArrayList<DrawInfo>()
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun clearFaceInfo() {
        drawInfoList.clear()
        invalidate()
    }

    fun addFaceInfo(list: List<DrawInfo>) {
        drawInfoList.addAll(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInfoList.forEach {
            paint.color = it.color
            canvas.drawRect(it.rect, paint)
        }
    }
}

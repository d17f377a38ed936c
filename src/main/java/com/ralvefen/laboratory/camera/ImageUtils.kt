package com.ralvefen.laboratory.camera

import android.graphics.Bitmap

object ImageUtils {

    /**
     * Crops the bitmap to a width divisible by 4 and an even height, the sizes an NV21 frame for
     * the face engine needs. Null when nothing is left.
     */
    fun alignBitmapForNv21(bitmap: Bitmap): Bitmap? {
        val width = bitmap.width and 3.inv()
        val height = bitmap.height and 1.inv()
        if (width == 0 || height == 0) return null
        if (width == bitmap.width && height == bitmap.height) return bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height)
    }
}

package com.ralvefen.laboratory.arcsoft.model

import android.graphics.Rect

/**
 * One face rectangle to draw, in view coordinates, with what is known about the face.
 */
class DrawInfo(val rect: Rect, val sex: Int, val age: Int, val liveness: Int, val color: Int, val name: String?)

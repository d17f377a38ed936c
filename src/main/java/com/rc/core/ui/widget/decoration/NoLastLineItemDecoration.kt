/*
 * Draws the inherited divider after every RecyclerView item except the adapter's last one. isLast
 * decides this from each child's adapter position. Both getItemOffsets and onDraw consult it, so
 * the last item gets neither the reserved space nor the line.
 */
package com.rc.core.ui.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * 与 DividerItemDecoration 相同的分割线，但最后一项后面不画
 */
class NoLastLineItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    private val mBounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) outRect.setEmpty() else super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        if (parent.layoutManager == null) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            if (orientation == VERTICAL) {
                // Adding the child's translation keeps the line moving with an animating item. The
                // line fills the last intrinsicHeight pixels of the decorated bounds, across the
                // parent's width inside its padding.
                val bottom = mBounds.bottom + child.translationY.roundToInt()
                divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = mBounds.right + child.translationX.roundToInt()
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A child with NO_POSITION is never treated as last. With no adapter the count is 0, so no
        // position can match -1.
        return position != RecyclerView.NO_POSITION && position == (parent.adapter?.itemCount ?: 0) - 1
    }
}

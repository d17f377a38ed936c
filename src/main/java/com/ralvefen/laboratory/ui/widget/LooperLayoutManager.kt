package com.ralvefen.laboratory.ui.widget

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rc.core.log.RcLog

/**
 * Lays out items in one row or column and wraps around at both ends, so scrolling never reaches a
 * first or last item.
 */
class LooperLayoutManager(@RecyclerView.Orientation private val orientation: Int = RecyclerView.VERTICAL) :
    RecyclerView.LayoutManager() {
    companion object {
        const val TAG = "LooperLayoutManager"
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

    override fun canScrollHorizontally() = orientation == RecyclerView.HORIZONTAL

    override fun canScrollVertically() = orientation == RecyclerView.VERTICAL

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // An empty adapter leaves the view empty; every later step assumes at least one child.
        if (itemCount <= 0) return // No items to layout
        // If this is a pre-layout pass, return directly
        if (state.isPreLayout) return

        //Scrap all attached children before laying them out again
        detachAndScrapAttachedViews(recycler)

        //Load in order when initializing, add current page view
        var offset = 0
        (0 until itemCount).forEach {
            val view = recycler.getViewForPosition(it) //Get element from top recycling station
            addView(view) //Add the child view to RecycleView
            measureChildWithMargins(view, 0, 0) //Calculate child view size
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            //Start drawing at the first point
            // Each view drawn is based on the height of one view before
            if (orientation == RecyclerView.VERTICAL) {
                layoutDecorated(view, 0, offset, width, offset + height)
                offset += height
            } else {
                layoutDecorated(view, offset, 0, offset + width, height)
                offset += width
            }

            //Stop once the first screen is filled
            if (orientation == RecyclerView.VERTICAL) {
                // Stop once the viewport is filled; the rest are added one at a time by the fill
                // methods while scrolling. If all items fit, each is laid out once and no item is
                // repeated.
                if (offset > getHeight()) return
            } else {
                if (offset > getWidth()) return
            }
        }

    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Only the configured axis scrolls; returning 0 tells RecyclerView nothing was consumed.
        if (orientation == RecyclerView.VERTICAL) return 0

        // Fill before shifting, so the new child moves together with the others. 0 comes back only
        // when there are no children.
        val offset = fillHorizontal(dx, recycler, state)
        if (offset == 0) return 0
        // Negated because a positive dx moves content to the left.
        offsetChildrenHorizontal(-offset)
        // Recycle after the shift so off-screen checks use the new positions.
        recyclerHorizontalHideView(dx, recycler, state)
        return offset
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (orientation == RecyclerView.HORIZONTAL) return 0
        val offset = fillVertical(dy, recycler, state)
        if (offset == 0) return 0
        offsetChildrenVertical(-offset)
        recyclerVerticalHideView(dy, recycler, state)
        return offset
    }

    /**
     * FillHorizontal, intelligently adjust the RecycleView start scrolling, scrolling to a critical value,
     * Load a view in the direction of the critical value.
     * The new view will be intelligently brought in at the end or front.
     */
    private fun fillHorizontal(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (dx > 0) // The finger moves left, the child View starts from the last one to the end
        {
            // At most one view is added per call, whatever the size of dx.
            getChildAt(childCount - 1)?.let { lastChild ->
                var position = getPosition(lastChild)
                // Position wraps from itemCount - 1 back to 0; with 5 items, position 4 is
                // followed by 0.
                if (lastChild.right < getWidth()) // If there are not enough child views in the field of view
                {
                    val newView: View =
                        if (position == itemCount - 1) //denotes the last position in Adapter
                        {
                            recycler.getViewForPosition(0)
                        } else {
                            recycler.getViewForPosition(++position)
                        }
                    addView(newView)
                    measureChildWithMargins(newView, 0, 0)
                    val width = getDecoratedMeasuredWidth(newView)
                    val height = getDecoratedMeasuredHeight(newView)
                    val gap = width - newView.measuredWidth //control layout frame

                    layoutDecorated(
                        newView,
                        lastChild.right + gap,
                        0,
                        lastChild.right + width + gap,
                        height
                    )
                    // The full dx is always consumed, so the list never reports an end.
                    return dx
                }
            } ?: return 0
        } else {

            getChildAt(0)?.let { firstChild ->

                var position = getPosition(firstChild)
                // A left edge at or past 0 means space has opened on the left; position wraps from
                // 0 to itemCount - 1.
                if (firstChild.left >= 0) {
                    val newView: View =
                        if (position == 0) //denotes the top of adapter location of layout
                        {
                            recycler.getViewForPosition(itemCount - 1)
                        } else {
                            recycler.getViewForPosition(--position)
                        }
                    // Index 0 keeps children ordered left to right, which the getChildAt(0) and
                    // getChildAt(childCount - 1) checks rely on.
                    addView(newView, 0)
                    measureChildWithMargins(newView, 0, 0)
                    val width = getDecoratedMeasuredWidth(newView)
                    val height = getDecoratedMeasuredHeight(newView)
                    layoutDecorated(
                        newView,
                        firstChild.left - width,
                        0,
                        firstChild.left,
                        height
                    )
                }
            } ?: return 0
        }
        return dx
    }

    /**
     * FillVertical, intelligently adjust the RecycleView start scrolling, scrolling to a critical value,
     * Load a view in the direction of the critical value.
     * The new view will be intelligently brought in at the end or front.
     */
    private fun fillVertical(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Mirrors fillHorizontal on the vertical axis.
        if (dy > 0) // The finger moves upward, the child View starts from the last one to the end
        {
            getChildAt(childCount - 1)?.let { lastChild ->
                var position = getPosition(lastChild)
                if (lastChild.bottom < getHeight()) // If there are not enough child views in the field of view
                {
                    val newView: View =
                        if (position == itemCount - 1) //denotes the last position in Adapter
                        {
                            recycler.getViewForPosition(0)
                        } else {
                            recycler.getViewForPosition(++position)
                        }
                    addView(newView)
                    measureChildWithMargins(newView, 0, 0)
                    val width = getDecoratedMeasuredWidth(newView)
                    val height = getDecoratedMeasuredHeight(newView)
                    val gap = height - newView.measuredHeight //control layout frame

                    layoutDecorated(
                        newView,
                        0,
                        lastChild.bottom+gap,
                        width,
                        lastChild.bottom + height+gap
                    )
                    return dy
                }
            } ?: return 0
        } else {

            getChildAt(0)?.let { firstChild ->

                var position = getPosition(firstChild)
                // A top edge at or below 0 means space has opened above the first child.
                if (firstChild.top >= 0) {
                    val newView: View =
                        if (position == 0) //denotes the top of adapter location of layout
                        {
                            recycler.getViewForPosition(itemCount - 1)
                        } else {
                            recycler.getViewForPosition(--position)
                        }
                    // Index 0 keeps children ordered top to bottom for the first and last child
                    // checks.
                    addView(newView, 0)
                    measureChildWithMargins(newView, 0, 0)
                    val width = getDecoratedMeasuredWidth(newView)
                    val height = getDecoratedMeasuredHeight(newView)
                    layoutDecorated(
                        newView,
                        0,
                        firstChild.top - height,
                        width,
                        firstChild.top
                    )
                }
            } ?: return 0
        }
        return dy
    }

    /**
     * Delete the view that is beyond the field of view
     */
    private fun recyclerHorizontalHideView(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        // From the last child down, so a removal does not shift a child that is still unchecked.
        for (i in childCount - 1 downTo 0) {
            getChildAt(i)?.let { child ->
                if (dx > 0) // Finger left, view moves left <<<<<<<--
                {
                    // Right edge below 0 means the child lies fully off the left side.
                    if (child.right < 0) { // The leftmost child View is out of the field of view
                        removeAndRecycleView(child, recycler)
                        RcLog.info(
                            TAG + " " + "循环<<<: 移除 一个view  childCount=" + childCount
                        )
                    }
                } else {
                    if (child.left > getWidth()) // The rightmost child view goes out of view
                    {
                        removeAndRecycleView(child, recycler)
                        RcLog.info(
                            TAG + " " + "循环>>>: 移除 一个view  childCount=" + childCount
                        )
                    }
                }
            } ?: continue
        }
    }

    /**
     * Delete the view that is beyond the field of view
     */
    private fun recyclerVerticalHideView(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        // From the last child down, so a removal does not shift a child that is still unchecked.
        for (i in childCount - 1 downTo 0) {
            getChildAt(i)?.let { child ->
                if (dy > 0) // Finger up, view moves upward
                {
                    if (child.bottom < 0) { // The top child View is out of the field of view
                        removeAndRecycleView(child, recycler)
                        RcLog.info(
                            TAG + " " + "循环∧∧∧：移除 一个view  childCount=" + childCount
                        )
                    }
                } else {
                    // Top edge beyond the height means the child lies fully below the viewport.
                    if (child.top > getHeight()) // The bottom child view goes out of view
                    {
                        removeAndRecycleView(child, recycler)
                        RcLog.info(
                            TAG + " " + "循环∨∨∨: 移除 一个view  childCount=" + childCount
                        )

                        Log.d(TAG, "循环: 移除 一个view  childCount=" + childCount)

                    }
                }
            } ?: continue
        }
    }

    /**
     * Lets RecyclerView measure itself through onLayoutChildren when it uses wrap_content.
     */
    override fun isAutoMeasureEnabled() = true
}

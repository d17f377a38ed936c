/*
 * Auto-scrolls a RecyclerView by posting itself as a Runnable. After startAuto's delay, run
 * scrolls 2 px and reposts every 16 ms while running, as long as the total item count exceeds the
 * per-page count. A touch down stops the loop, and lifting or cancelling restarts it.
 */
package com.ralvefen.laboratory.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class LooperRecyclerView : RecyclerView, Runnable {
    companion object{
        private const val TIME_AUTO_POLL: Long = 16 // 每隔16ms滚动一次
    }
    private var running = false
    private var itemPageCount = 0
    private var itemAllCount = 0 // 子view总数量
    private var scrollTime = 1500L

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    //初始化数量，起到定时控制的作用
    fun initTimer(itemPageCount: Int, itemAllCount: Int) {
        // Both counts default to 0, so without this call run never scrolls and only reposts.
        this.itemPageCount = itemPageCount
        this.itemAllCount = itemAllCount
    }

    //开始自动轮播
    fun startAuto(scrollTime: Long) {
        this.scrollTime = scrollTime
        // Removing the pending callback first keeps a single posted chain.
        if (running) stopAuto()
        running = true
        postDelayed(this, scrollTime)
    }

    //停止自动轮播
    fun stopAuto() {
        running = false
        removeCallbacks(this)
    }

    override fun run() {
        if (itemPageCount < itemAllCount) {
            if (running) {
                // RecyclerView applies only the axis its layout manager can scroll, so 2 px per 16
                // ms is about 125 px per second.
                scrollBy(2, 2)
                postDelayed(this, TIME_AUTO_POLL)
            }
        } else {
            postDelayed(this, scrollTime)
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> if (running) stopAuto()                // 手指按下时停止自动
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> startAuto(
                scrollTime
            ) // 手指抬起时开始自动
        }
        return if (itemPageCount < itemAllCount) {
            super.onTouchEvent(e)
            //内容超过一页需要轮播时，触摸事件交给RecyclerView处理
        } else {
            true //内容不足一页时，直接消费触摸事件
        }
    }
}

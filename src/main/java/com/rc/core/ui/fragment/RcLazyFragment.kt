/*
 * The two hooks cover both ways of becoming visible: resuming while shown, and being shown while
 * resumed. Unless loadDataCompleted is overridden, onLoadData runs on every such event.
 */
package com.rc.core.ui.fragment

import androidx.viewbinding.ViewBinding

/**
 * 懒加载：页面第一次可见（resumed 且未隐藏）时，数据还没加载完就调用 onLoadData
 */
abstract class RcLazyFragment<VB : ViewBinding> : RcBaseFragment<VB>() {

    override fun onResume() {
        super.onResume()
        if (!isHidden) lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) lazyLoad()
    }

    private fun lazyLoad() {
        if (!loadDataCompleted()) onLoadData()
    }

    protected abstract fun onLoadData()

    protected open fun loadDataCompleted(): Boolean = false
}

/*
 * Context-free version of the AbsUIDelegate operations; implementers such as RcBaseDialog fill in
 * their own context and forward to a delegate.
 */
package com.rc.core.ui.common

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.Disposable

/**
 * Desc: ui交互代理器
 */
interface IUIListener {

    fun showLoading(message: String? = null, cancelable: Boolean = false)

    fun dismissLoading()

    fun showToast(message: String)

    fun showNetError(throwable: Throwable)

    fun addDisposable(disposable: Disposable)

    fun createItemDecoration(): RecyclerView.ItemDecoration?
}

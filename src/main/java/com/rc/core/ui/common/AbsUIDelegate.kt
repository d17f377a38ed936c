/*
 * Abstract contract for UI helpers that take an explicit context: loading dialog, toasts,
 * network-error messages, disposable tracking and list dividers. The factory supplies the concrete
 * delegate that screens use.
 */
package com.rc.core.ui.common

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.Disposable

abstract class AbsUIDelegate {

    companion object {
        /**
         * Returns a new instance on every call, so each caller owns its own loading dialog and
         * disposable container.
         */
        fun create(): UIDelegateImpl {
            return UIDelegateImpl()
        }
    }

    abstract fun showLoading(context: Context, message: String? = null, cancelable: Boolean = false)

    abstract fun dismissLoading()

    abstract fun showToast(context: Context?, message: String)

    abstract fun showNetError(context: Context?, throwable: Throwable)

    abstract fun addDisposable(disposable: Disposable)

    abstract fun clearDisposable()

    abstract fun createItemDecoration(context: Context?): RecyclerView.ItemDecoration?
}

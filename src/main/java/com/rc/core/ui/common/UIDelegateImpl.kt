/*
 * Concrete delegate holding two pieces of per-instance state: one reusable loading dialog and one
 * lazily created CompositeDisposable. The dialog lives until dismissLoading drops it, and
 * disposables build up until clearDisposable clears the container. Network errors become short
 * toasts, and list dividers are built from a shared drawable.
 */
package com.rc.core.ui.common

import android.content.Context
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.rc.core.R
import com.rc.core.ui.dialog.LoadingDialog
import com.rc.core.ui.widget.decoration.NoLastLineItemDecoration
import com.rc.httpcore.exception.NetException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class UIDelegateImpl : AbsUIDelegate() {

    private var mPdLoading: LoadingDialog? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun showLoading(context: Context, message: String?, cancelable: Boolean) {
        // The dialog is built only once, with the first context passed; later calls update the
        // message and cancelability of that same instance.
        if (mPdLoading == null) {
            mPdLoading = LoadingDialog(context, message)
        }
        mPdLoading?.let {
            it.setMessage(message)
            it.setCancelable(cancelable)
            it.show()
        }
    }

    override fun dismissLoading() {
        mPdLoading?.let {
            it.dismiss()
            // Dropping the reference makes the next showLoading build a fresh dialog.
            mPdLoading = null
        }
    }

    override fun showToast(context: Context?, message: String) {
        context?.let {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showNetError(context: Context?, throwable: Throwable) {
        // Only the listed exception types produce a message; any other throwable yields null and
        // shows nothing. For example, a NetException with an empty message and code 500 shows
        // "接口请求失败(500)".
        val msg = when (throwable) {
            is NetException -> {
                if (throwable.message.isNullOrEmpty()) {
                    "接口请求失败(${throwable.code})"
                } else {
                    throwable.message!!
                }
            }
            is SocketTimeoutException -> "请求超时，请稍后重试"
            is ConnectException -> "无法连接服务器，请检查网络"
            is HttpException -> "服务器繁忙，请稍后重试"
            else -> null
        }
        msg?.let {
            showToast(context, msg)
        }
    }

    override fun addDisposable(disposable: Disposable) {
        // A new container is created on the first add after clearDisposable; a disposable is not
        // added if the container is already disposed.
        val c = mCompositeDisposable ?: CompositeDisposable()
        if (!c.isDisposed) {
            c.add(disposable)
        }
        mCompositeDisposable = c
    }

    override fun clearDisposable() {
        // Nulling the field after clearing means later additions go into a fresh container.
        mCompositeDisposable?.clear()
        mCompositeDisposable = null
    }

    override fun createItemDecoration(context: Context?): RecyclerView.ItemDecoration? = context?.let {
        NoLastLineItemDecoration(context, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_item_divider)!!)
        }
    }
}

/*
 * Base fragment that inflates a subclass-supplied view binding in onCreateView, then calls
 * initViews once the view exists. It sends each IUIListener call (loading, toast, network error,
 * disposables, item decoration) to one AbsUIDelegate made in onCreate. Disposables added through
 * it are handed to clearDisposable in onDestroyView.
 */
package com.rc.core.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.rc.core.ui.common.AbsUIDelegate
import com.rc.core.ui.common.IUIListener

import io.reactivex.disposables.Disposable

abstract class RcBaseFragment<VB : ViewBinding> : Fragment(), IUIListener {

    /**
     * Assigned only in onCreateView; reading viewBinding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _viewBinding: VB

    private lateinit var mUIDelegate: AbsUIDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made here, so any IUIListener call that comes before onCreate throws on the
        // uninitialized lateinit.
        mUIDelegate = AbsUIDelegate.create()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _viewBinding = createViewBinding(inflater, container)
        return _viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after _viewBinding is assigned, so subclasses may use viewBinding inside initViews.
        initViews(savedInstanceState)
    }

    protected abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    val viewBinding: VB get() = _viewBinding

    protected abstract fun initViews(savedInstanceState: Bundle?)

    override fun showLoading(message: String?, cancelable: Boolean) {
        // Skipped while the fragment has no context; the other delegate calls pass context through
        // even when it is null.
        context?.let { mUIDelegate.showLoading(it, message, cancelable) }
    }

    override fun dismissLoading() {
        mUIDelegate.dismissLoading()
    }

    override fun showToast(message: String) {
        mUIDelegate.showToast(context, message)
    }

    override fun showNetError(throwable: Throwable) {
        mUIDelegate.showNetError(context, throwable)
    }

    override fun addDisposable(disposable: Disposable) {
        mUIDelegate.addDisposable(disposable)
    }

    override fun onDestroyView() {
        // The delegate clears its disposables before super tears the view down.
        mUIDelegate.clearDisposable()
        super.onDestroyView()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return mUIDelegate.createItemDecoration(context)
    }
}

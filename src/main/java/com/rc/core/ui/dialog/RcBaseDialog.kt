/*
 * Base DialogFragment that inflates a binding supplied by the subclass and forwards IUIListener
 * calls to its own delegate, passing in the fragment's context. The lifecycle order matters. The
 * delegate is created in onCreate. Window setup and binding creation happen in onCreateView, and
 * subclass setup runs in onViewCreated. The width is reset to full on each onResume, and tracked
 * disposables are cleared in onDestroyView.
 */
package com.rc.core.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.rc.core.R
import com.rc.core.ui.common.AbsUIDelegate
import com.rc.core.ui.common.IUIListener

import io.reactivex.disposables.Disposable

abstract class RcBaseDialog<VB : ViewBinding> : DialogFragment(), IUIListener {

    /**
     * Assigned in onCreateView; reading viewBinding before then throws an uninitialized-property
     * exception.
     */
    private lateinit var _viewBinding: VB

    protected val viewBinding: VB
        get() = _viewBinding

    private lateinit var mUIDelegate: AbsUIDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUIDelegate = AbsUIDelegate.create()
        setStyle(STYLE_NO_TITLE, R.style.LoadingDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the binding is created so that subclasses can adjust the window first.
        initWindowConfig()
        _viewBinding = createViewBinding(inflater, container)
        return _viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        initDialogSize()
    }

    open protected fun initDialogSize() {
        dialog?.window?.apply {
            // setLayout hands the new size to the window; changing attributes in place does not.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    protected abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected abstract fun initViews(savedInstanceState: Bundle?)

    open protected fun initWindowConfig() {}

    override fun showLoading(message: String?, cancelable: Boolean) {
        // Skips showing when no fragment manager is set, since requireContext throws while the
        // fragment has no host.
        if (fragmentManager != null) {
            mUIDelegate.showLoading(requireContext(), message, cancelable)
        }
    }

    override fun dismissLoading() {
        mUIDelegate.dismissLoading()
    }

    override fun showToast(message: String) {
        // context is null once the fragment is detached, and the delegate then shows nothing.
        mUIDelegate.showToast(context, message)
    }

    override fun showNetError(throwable: Throwable) {
        mUIDelegate.showNetError(context, throwable)
    }

    override fun addDisposable(disposable: Disposable) {
        mUIDelegate.addDisposable(disposable)
    }

    override fun onDestroyView() {
        // Cleared together with the view, so subscriptions tied to this view stop; the delegate
        // itself survives for a later view.
        mUIDelegate.clearDisposable()
        super.onDestroyView()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return mUIDelegate.createItemDecoration(context)
    }
}

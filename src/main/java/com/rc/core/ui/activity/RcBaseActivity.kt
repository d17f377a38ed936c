/*
 * Base activity that runs a fixed setup order in onCreate: it registers with ActivityCollector,
 * applies ScreenAdapter density, creates the UI delegate, styles the status bar, then builds the
 * ViewBinding and calls the subclass hooks. Loading, toast, error, disposable and item-decoration
 * requests from IUIListener are all forwarded to AbsUIDelegate. onDestroy clears the delegate's
 * disposables, cancels mMainScope and removes the activity from ActivityCollector.
 */
package com.rc.core.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.rc.core.ui.ActivityCollector
import com.rc.core.ui.common.AbsUIDelegate
import com.rc.core.ui.common.IUIListener
import com.rc.core.util.ScreenAdapter

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class RcBaseActivity<VB : ViewBinding> : AppCompatActivity(), IUIListener {

    private lateinit var _viewBinding: VB
    private lateinit var mUIDelegate: AbsUIDelegate

    /**
     * lateinit backing field, so reading this before onCreate reaches createViewBinding throws.
     */
    val viewBinding: VB
        get() = _viewBinding

    /**
     * Cancelled in onDestroy, so work launched here (a QR code still being encoded) never reaches
     * a destroyed screen.
     */
    protected val mMainScope = MainScope()

    protected open fun configImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light status bar flag needs API 23, so older devices get only the colour.
                // LAYOUT_FULLSCREEN lets content draw under the status bar.
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor = statusBarColor()
        }
    }

    protected open fun statusBarColor(): Int {
        return Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityCollector.addActivity(this)
        // Density is applied again in onResume.
        ScreenAdapter.setCustomDensity(this)
        // The delegate is created before any hook runs, so showLoading, addDisposable and the
        // other delegate calls already work inside initViews and initData.
        mUIDelegate = AbsUIDelegate.create()
        configImmersiveMode()
        beforeSetContentView()
        // Runs after beforeSetContentView, which is therefore the last point before the binding
        // and content view exist.
        _viewBinding = createViewBinding()
        setContentView(_viewBinding.root)
        // Hooks run in this order: views, then listeners, then data, so listeners can rely on
        // initialised views.
        initViews(savedInstanceState)
        initListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        ScreenAdapter.setCustomDensity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mUIDelegate.clearDisposable()
        mMainScope.cancel()
        ActivityCollector.removeActivity(this)
    }

    /**
     * View加载前
     */
    protected open fun beforeSetContentView() {

    }

    protected abstract fun createViewBinding(): VB

    protected open fun initViews(savedInstanceState: Bundle?) {
    }

    protected open fun initListener() {
    }

    protected open fun initData() {
    }

    override fun showLoading(message: String?, cancelable: Boolean) {
        mUIDelegate.showLoading(this, message, cancelable)
    }

    override fun dismissLoading() {
        mUIDelegate.dismissLoading()
    }

    override fun showToast(message: String) {
        mUIDelegate.showToast(this, message)
    }

    override fun showNetError(throwable: Throwable) {
        mUIDelegate.showNetError(this, throwable)
    }

    override fun addDisposable(disposable: Disposable) {
        mUIDelegate.addDisposable(disposable)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return mUIDelegate.createItemDecoration(this)
    }

}

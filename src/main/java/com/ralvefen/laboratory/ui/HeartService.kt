/*
 * Reports a heartbeat carrying the device's Android ID until the service is destroyed. The first
 * report runs 2 seconds after creation. Each later report is scheduled 30 seconds after the
 * previous request succeeds or fails, so the period is 30 seconds plus the request time. Pending
 * requests are tracked in a CompositeDisposable and cleared on destroy.
 */
package com.ralvefen.laboratory.ui

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.ralvefen.laboratory.common.CommonUtils
import com.rc.httpcore.client.ApiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class HeartService : Service(), Runnable {
    private var mCompositeDisposable: CompositeDisposable? = null
    private val mHandler = Handler()

    override fun onCreate() {
        super.onCreate()
        // Dropping any queued run before posting keeps only one heartbeat chain pending.
        mHandler.removeCallbacks(this)
        mHandler.postDelayed(this, 2000L)
    }

    override fun onDestroy() {
        clearDisposable()
        mHandler.removeCallbacks(this)
        // A null token removes every callback and message queued on this handler.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun run() {
        //约每30秒上报一次心跳
        val disposable = ApiRepository.heartbeat(CommonUtils.getAndroidId(this))
            .subscribe(
                {
                    mHandler.postDelayed(this, 30000L)
                }, {
                    mHandler.postDelayed(this, 30000L)
                }
            )
        addDisposable(disposable)
    }

    private fun addDisposable(disposable: Disposable) {
        // The composite is created lazily. A composite that is already disposed is kept as it is,
        // and the new disposable is not added to it.
        val compositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        mCompositeDisposable =
            if (compositeDisposable.isDisposed) compositeDisposable else compositeDisposable.apply {
                add(disposable)
            }
    }

    private fun clearDisposable() {
        // Clearing disposes in-flight requests, so their callbacks cannot repost the runnable
        // after destroy.
        mCompositeDisposable?.clear()
        mCompositeDisposable = null
    }
}

/*
 * Runs the app's startup sequence: it shows the device serial and version, then asks for
 * permissions, authenticates, checks for an apk update, fetches laboratory info and activates the
 * face engine before opening MainActivity. Each step starts the next from its own success
 * callback, so the order is fixed by those callbacks rather than by one controlling method. Every
 * Rx subscription is registered through addDisposable. A failed authentication is retried through
 * a delayed handler message, and onDestroy clears any retry that is still pending.
 */
package com.ralvefen.laboratory.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import com.arcsoft.face.ActiveFileInfo
import com.arcsoft.face.FaceEngine
import com.ralvefen.laboratory.camera.ArcSoftErrCode
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivitySplashBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.settings.PasswordDialog
import com.ralvefen.laboratory.ui.settings.SettingsActivity
import com.google.gson.Gson
import com.rc.core.log.RcLog
import com.rc.core.ui.activity.RcBaseActivity
import com.rc.core.util.ApkUpdater
import com.rc.core.util.DeviceUtils
import com.rc.core.util.Format
import com.rc.httpcore.client.ApiRepository
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class SplashActivity : RcBaseActivity<ActivitySplashBinding>() {
    /**
     * Created lazily on first use. It holds the activity only through a WeakReference, so a queued
     * retry message does not keep a destroyed activity strongly reachable.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }

    override fun createViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(LayoutInflater.from(this))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        RcLog.info("versionName:${DeviceUtils.getVersionName(this)}, versionCode:${DeviceUtils.getVersionCode(this)}")
        viewBinding.deviceId.text = "设备编号：${DeviceUtils.getAndroidSN()}"
        viewBinding.versionName.text = "版本号：${DeviceUtils.getVersionName(this)}"
        // Returning true consumes the long press. The lambda that starts SettingsActivity is
        // handed to PasswordDialog, which decides when it runs.
        viewBinding.copyRight.setOnLongClickListener {
            PasswordDialog(this) {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }.show()
            true
        }
        // Everything else in the startup chain is started from the grant of these permissions.
        requestPermission()
    }

    fun requestPermission() {
        // request emits a single combined Boolean, which is true only when all five permissions
        // are granted.
        val disposable = RxPermissions(this).request(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"
        ).subscribe {
            if (it == true) {
                authLogin()
            } else {
                // The dialog's button calls requestPermission again, so the user is asked
                // repeatedly until every permission is granted. Each retry adds a new disposable.
                AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("您必须同意所有权限才可以继续使用")
                    .setNegativeButton("确定") { _, _ ->
                        requestPermission()
                    }.show()
            }
        }
        addDisposable(disposable)
    }

    fun authLogin() {
        // If the call emits false, nothing further is started and the splash screen stays as it
        // is.
        val disposable = ApiRepository.authOneLogin().subscribe({
            if (it) {
                queryAppVersion()
            }
        }, {
            // handleMessage ignores the message contents and calls authLogin again. Repeated
            // errors therefore cause a retry every 1500 ms.
            weakHandler.sendEmptyMessageDelayed(1, 1500)
        })
        addDisposable(disposable)
    }

    private fun queryAppVersion() {
        viewBinding.tips.text = "版本检测中..."
        val disposable = ApiRepository.apkVersion(CommonUtils.getAndroidId(this)).subscribe({
            // The server's version string is parsed to an int and compared with the local
            // versionCode. For example, "12" against 11 starts a download, while 11 or lower
            // continues to queryLaboratoryInfo.
            if (CommonUtils.stringParseInt(it.version) > DeviceUtils.getVersionCode(this)) {
                viewBinding.tips.text = "检测到新版本，开始更新"
                viewBinding.progress.text = "（0%）"
                downloadApk(it.apkFileUpload)
            } else {
                queryLaboratoryInfo()
            }
        }, {
            // An error during the version check does not block startup; it is reported and the
            // chain continues.
            showNetError(it)
            queryLaboratoryInfo()
        })
        addDisposable(disposable)
    }

    private fun downloadApk(downloadUrl: String) {
        // The server receives state "2" when the download starts, "0" when it fails and "1" when
        // it succeeds.
        callApkUpdateApi("2")
        ApkUpdater(this, "com.ralvefen.laboratory", object :
            ApkUpdater.DownloadCallback {
            override fun onProgress(progress: Int) {
                viewBinding.progress.text = "（${progress}%）"
            }

            override fun onFailed(errMsg: String?) {
                callApkUpdateApi("0")
                viewBinding.tips.text = "下载失败，请检查网络情况重新下载"
            }

            override fun onSuccess(apkFile: String) {
                callApkUpdateApi("1")
            }
        }).downloadApk(downloadUrl)
    }

    /**
     * Both result handlers are empty, so the outcome of the report, including any error, has no
     * effect on the UI or on the flow.
     */
    private fun callApkUpdateApi(state: String) {
        val disposable = ApiRepository.onepcApkUpdate(CommonUtils.getAndroidId(this), state)
            .subscribe({

            }, {})
        addDisposable(disposable)
    }

    private fun queryLaboratoryInfo() {
        showLoading("加载中...")
        RcLog.info("=======================CommonUtils.getAndroidId(this)${CommonUtils.getAndroidId(this)}")
        val disposable = ApiRepository.laboratoryInfo(CommonUtils.getAndroidId(this))
            .subscribe({
                dismissLoading()
                RcLog.info("====================" + Gson().toJson(it))
                // The laboratory info is stored before initFaceEngine runs, so it is saved before
                // MainActivity can open.
                DeviceSp.saveLaboratoryVo(this, it)
                initFaceEngine()
            }, {
                dismissLoading()
                it.printStackTrace()
                // On error the chain ends here and no retry is scheduled.
                showNetError(it)
            })
        addDisposable(disposable)
    }

    private fun initFaceEngine() {
       activeOnlineFaceEngine {
          startMainActivity()
       }
    }

    /**
     * Returns true when the local activation file reads with code 0. Only the first four
     * characters of sdkKey are logged.
     */
    private fun getActiveFileInfo(): Boolean {
        val activeFileInfo = ActiveFileInfo()
        val res = FaceEngine.getActiveFileInfo(this, activeFileInfo);
        return if (res == 0) {
            RcLog.info("[face] FaceEngine 已经激活")
            RcLog.info("[face] appId:" + activeFileInfo.appId)
            RcLog.info("[face] sdkKey:" + activeFileInfo.sdkKey?.take(4) + "****")
            RcLog.info("[face] platform:" + activeFileInfo.platform)
            RcLog.info("[face] sdkType:" + activeFileInfo.sdkType)
            RcLog.info("[face] sdkVersion:" + activeFileInfo.sdkVersion)
            RcLog.info("[face] fileVersion:" + activeFileInfo.fileVersion)
            RcLog.info("[face] startTime:" + Format.formatTimestamp(activeFileInfo.startTime, "yyyy-MM-dd"))
            RcLog.info("[face] endTime:" + Format.formatTimestamp(activeFileInfo.endTime, "yyyy-MM-dd"))
            true
        } else {
            RcLog.info(
                "[face] getActiveFileInfo failed, code is  : $res"
            )
            false
        }
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * When the local activation file is already valid, online activation is skipped. Otherwise
     * activeOnline runs on an io thread and its code is handled on the main thread. The callback
     * runs on success, on any error code and on a thrown error alike.
     */
    private fun activeOnlineFaceEngine(callback: () -> Unit) {
        if (getActiveFileInfo()) {
            callback()
            return
        }
        val disposable = Observable.create(ObservableOnSubscribe<Int> {
            RcLog.info("[face] subscribe: getRuntimeABI() " + FaceEngine.getRuntimeABI())
            val start = System.currentTimeMillis()
            val code = FaceEngine.activeOnline(this, "YOUR_APP_ID", "YOUR_SDK_KEY")
            RcLog.info("[face] subscribe cost: " + (System.currentTimeMillis() - start))
            it.onNext(code)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                RcLog.info("[face] 激活引擎 activeCode: $it")
                if (it == 0) {
                    RcLog.info("[face] 激活引擎成功")
                } else if (it == 90114) {
                    // engine was already activated on this device
                    RcLog.info("[face] 引擎已激活，无需再次激活")
                } else {
                    val msg = "[face] 引擎激活失败，错误码为 " + ArcSoftErrCode.decode(it)
                    RcLog.warn(msg)
                    showToast(msg)
                }
                // This call is made only for its logging; its Boolean result is discarded.
                getActiveFileInfo()
                callback()
            }, {
                it.printStackTrace()
                callback()
            })
        addDisposable(disposable)
    }

    override fun onDestroy() {
        // Removing pending messages stops a queued retry from calling authLogin after the activity
        // is gone.
        weakHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * A Kotlin nested class has no implicit reference to its outer class, so the WeakReference is
     * the handler's only link to the activity.
     */
    class WeakReferenceHandler(obj: SplashActivity) : Handler(Looper.getMainLooper()) {
        private val mRef = WeakReference<SplashActivity>(obj)

        override fun handleMessage(msg: Message) {
            mRef.get()?.authLogin()
        }
    }

}

/*
 * Sets up the app process when it starts. attachBaseContext installs MultiDex first, then onCreate
 * initializes screen density, audio, crash handling, Bugly, HTTP config and the X5 web core, in
 * that order. initHttpConfig also listens for a local token-expired broadcast. Unless the splash
 * screen is already on top, it shows a toast and posts message 1 to mUiHandler after 1500 ms,
 * which restarts the app at SplashActivity in a fresh task. sLabConfig is a shared static slot
 * that this class never assigns.
 */
package com.ralvefen.laboratory

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.multidex.MultiDex
import android.util.Log
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.common.Constants
import com.ralvefen.laboratory.iflytek.AudioPlayerManager
import com.ralvefen.laboratory.sp.EnvSp
import com.ralvefen.laboratory.ui.SplashActivity
import com.rc.core.util.CrashHandler
import com.rc.core.util.ScreenAdapter
import com.rc.httpcore.HttpClient
import com.rc.httpcore.config.ConfigCore
import com.rc.httpcore.config.ConfigFactory
import com.rc.httpcore.vo.response.AccessTokenResp
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

/**
 * Application
 */
class LabApp: Application() {

    /** 实验配置 */
    companion object {
        @JvmField
        var sLabConfig: AccessTokenResp? = null
    }


    /**
     * Bound to the main looper, so the relaunch in handleMessage always runs on the UI thread.
     */
    private val mUiHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Only what == 1 triggers the relaunch; other messages are ignored.
            when (msg.what) {
                1 -> {
                    val intent = Intent()
                    // CLEAR_TASK with NEW_TASK clears the existing task so the splash screen is
                    // the only activity left; NEW_TASK is also needed because this starts from the
                    // application context.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.setClass(this@LabApp, SplashActivity::class.java)
                    // Drops anything still queued: if three expiry broadcasts arrive within 1500
                    // ms, the first message handled discards the other two, so the splash screen
                    // opens once.
                    removeCallbacksAndMessages(null)
                    startActivity(intent)
                }
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        ScreenAdapter.initAppDensity(this)
        AudioPlayerManager.init(this)
        CrashHandler.initCrash(this)
        initBugly()
        initHttpConfig()
        initX5()
    }

    private fun initHttpConfig() {
        HttpClient.init(this)
        HttpClient.setToken("Bearer <YOUR_ACCESS_TOKEN>")
        HttpClient.setVName("1.1.4-alpha-sample")
        // envCfg may be null; then both base URLs are passed as null and the API version falls
        // back to Constants.NetExtra.API_VERSION.
        val envCfg = EnvSp.loadEnv(this)

        val debugConfig = ConfigFactory.buildDebugConfig
        // The same debugConfig and envCfg feed both the MQTT and the HTTP settings.
        Constants.MqttConfig.initMqttConfig(debugConfig, envCfg)
        ConfigCore.initConfig(
            debugConfig,
            envCfg?.baseUrl,
            envCfg?.signInCheckBaseUrl,
            envCfg?.apiVersion ?: Constants.NetExtra.API_VERSION
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {
                // Already on the login entry point, so no toast and no relaunch.
                if (topActivityIsSplashActivity()) {
                    return
                }
                Toast.makeText(this@LabApp, "登录过期，请重新登录", Toast.LENGTH_SHORT).show()
                // 留出提示显示的时间后再跳转
                mUiHandler.sendEmptyMessageDelayed(1, 1500)
            }

        }, IntentFilter("com.rc.core.token_expired"))
    }

    /**
     * 判断splash activity是否在task栈顶
     */
    private fun topActivityIsSplashActivity(): Boolean {
         // Any failure, such as an empty task list or a refused call, yields false, so the
         // relaunch still goes ahead.
         try {
             val ams = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
             // A null topActivity makes the comparison false.
             val topActivity = ams.getRunningTasks(1)[0].topActivity
             return SplashActivity::class.java.name == topActivity?.className
         } catch (e: Exception) {
             return false
         }
    }

    /**
     * Done here rather than in onCreate so classes in secondary dex files can load during the init
     * calls.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // 解决65535个引用问题
        MultiDex.install(this)
    }

    /**
     * The device id reported with crashes is the Android ID.
     */
    @SuppressLint("HardwareIds")
    private fun initBugly() {
        CrashReport.initCrashReport(this, "<BUGLY_APP_ID>", false)
        CrashReport.setDeviceId(this, CommonUtils.getAndroidId(this))
    }

    private fun initX5() {
        val map: HashMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        // Lets the X5 core download over mobile data as well.
        QbSdk.setDownloadWithoutWifi(true)

        // Initialization runs asynchronously; the callbacks only log, and nothing waits for them.
        QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {

            override fun onCoreInitFinished() {
                Log.i("LabApp", "onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                Log.i("LabApp","x5初始化结果===$isX5")
            }

        })
    }

}

/*
 * Stateless helpers shared across screens: the device id, a full restart, and lenient integer
 * parsing, where " 42 " gives 42 but "4.2", "" or null give 0.
 */
package com.ralvefen.laboratory.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import com.ralvefen.laboratory.ui.SplashActivity
import com.rc.core.ui.ActivityCollector

object CommonUtils {

    /**
     * 设备 Android ID，作为设备编号发给后台；取不到时为 ""
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * 重启应用：清空任务栈回到 SplashActivity，结束当前进程，新进程重新读取配置
     */
    fun restartApp(context: Context) {
        val intent = Intent(context, SplashActivity::class.java)
        // The splash launch is requested in a fresh, cleared task before every activity is
        // finished and the process is killed, so the request already exists when the process ends.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        ActivityCollector.finishAll()
        Process.killProcess(Process.myPid())
    }

    /**
     * 字符串转 Int，空或不是整数时为 0
     */
    fun stringParseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}

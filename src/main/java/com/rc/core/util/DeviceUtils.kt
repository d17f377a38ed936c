/*
 * Stateless helpers for package version info, the device serial, dp-to-pixel conversion, grid
 * column counts and changing a file's mode.
 */
package com.rc.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

object DeviceUtils {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /**
     * 设备序列号；没有读取权限时为 Build.SERIAL（可能是 "unknown"）
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun getAndroidSN(): String = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
    } catch (e: SecurityException) {
        Build.SERIAL
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * 宽为 contentSize（不大于 0 时取屏幕宽）的区域内，cellSize 的格子以 spaceSize 间隔能放几列，至少 1 列
     */
    fun spanCount(context: Context, contentSize: Int, cellSize: Int, spaceSize: Int): Int {
        val width = if (contentSize > 0) contentSize else context.resources.displayMetrics.widthPixels
        // Adding one spacing to the width accounts for n cells needing only n-1 gaps. Width 1000,
        // cell 300 and space 20 give 1020 / 320 = 3 columns (940 px used).
        return ((width + spaceSize) / (cellSize + spaceSize)).coerceAtLeast(1)
    }

    /**
     * 放开文件(夹)读写权限，供系统安装器读取
     */
    fun promotePermission(path: String): Boolean = try {
        // Gives true only when the chmod process exits with status 0. A failure to start or wait
        // for the process gives false.
        Runtime.getRuntime().exec(arrayOf("chmod", "777", path)).waitFor() == 0
    } catch (e: Exception) {
        false
    }
}

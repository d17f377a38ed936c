/*
 * Installs an APK and relaunches an app, preferring a root shell and otherwise handing the file to
 * the system installer. installAPK first probes for root with isRootPermission. With root it runs
 * pm install through su and, on success, restarts the fixed target activity and exits the process.
 * Without root, or when pm reports a failure, it calls installOnTask, which opens the package
 * installer with a FileProvider URI on Android 7+ or a file URI below that, then finishes all
 * activities and kills the process. Caller strings placed in shell commands go through shellQuote
 * first.
 */
package com.rc.core.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import androidx.core.content.FileProvider
import com.rc.core.ui.ActivityCollector
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.system.exitProcess

object ApkController {
    /**
     * Target package and launch activity, used by installAPK after a root install and by
     * silentInstall's component extra.
     */
    private const val APK_PACKAGE_NAME = "com.ralvefen.laboratory"
    private const val APK_ACTIVITY_NAME = "com.ralvefen.laboratory.ui.SplashActivity"

    fun installAPK(apkFile: File, appContext: Context, applicationId: String) {
        if (isRootPermission()) {
            val apkPath = apkFile.path
            // A failed silent install falls back to the system installer.
            if (install(apkPath)) startApp(appContext, APK_PACKAGE_NAME, APK_ACTIVITY_NAME)
            else installOnTask(apkFile, appContext, applicationId)
        } else
            installOnTask(apkFile, appContext, applicationId)
    }

    /**
     * 检测是否root权限
     */
    fun isRootPermission(): Boolean {
        // Stays false when exec or stream I/O throws an IOException, for example when no su binary
        // exists.
        var rc = false
        var p: java.lang.Process? = null
        try {
            p = Runtime.getRuntime().exec("su")
            val os = DataOutputStream(p.outputStream)
            // Listing /data/data needs root, so the output is scanned below for a known system
            // package directory.
            os.writeBytes("ls /data/data/\n")
            // exit ends the su shell so readLine reaches end of stream instead of waiting for more
            // input.
            os.writeBytes("exit\n")
            os.flush()
            val reader = BufferedReader(InputStreamReader(p.inputStream))
            val str = StringBuilder()
            var line: String
            while (true) {
                line = reader.readLine() ?: break
                str.append(line).append(System.getProperty("line.separator"))
            }
            line = str.toString()
            // Root is assumed only if the listing names com.android.phone; an empty or denied
            // listing yields false.
            rc = line.contains("com.android.phone")
        } catch (ignore: IOException) {
        } finally {
            // Destroying the process also closes its streams.
            p?.destroy()
        }
        return rc
    }

    /**
     * 使用静默安装
     *
     * @param apkPath apk文件路径
     * @return  如果安装成功反馈 true，失败反馈 false
     */
    fun install(apkPath: String): Boolean {
        var dos: DataOutputStream? = null
        var reader: BufferedReader? = null
        var isSuccess = false
        try {
            val process = Runtime.getRuntime().exec("su")
            dos = DataOutputStream(process.outputStream)
            // -r replaces an installed package; single-quoting keeps spaces or shell characters in
            // the path from being interpreted.
            val command = "pm install -r ${shellQuote(apkPath)}" + "\n"
            dos.write(command.toByteArray(Charset.forName("utf-8")))
            dos.flush()
            dos.writeBytes("exit\n")
            dos.flush()
            // Blocks the calling thread until pm and the shell have finished.
            process.waitFor()
            val msg = StringBuilder()
            reader = BufferedReader(InputStreamReader(process.errorStream))
            while (true) {
                val line = reader.readLine() ?: break
                msg.append(line)
            }
            // Only stderr is checked, so empty stderr counts as success, while an exception above
            // leaves the result false.
            if (!msg.contains("Failure")) isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                dos?.close()
                reader?.close()
            } catch (e: IOException) {
            }
        }
        return isSuccess
    }

    /**
     * 通过包名和activity启动app
     *
     * @param appContext 主app上下文
     * @param pkg 包名
     * @param cls 类名
     */
    fun startApp(appContext: Context, pkg: String, cls: String) {
        // The component becomes the root of a fresh task, with existing activities of that task
        // cleared.
        val intent = Intent.makeRestartActivityTask(ComponentName(pkg, cls))
        appContext.startActivity(intent)
        // The process exits right after the launch, so no code after a call to this method runs.
        exitProcess(0)
    }

    /**
     * 通过 su 延时 120 秒后启动指定的 activity
     */
    fun startApp(packageName: String, activityName: String): Boolean {
        var dos: DataOutputStream? = null
        var reader: BufferedReader? = null
        var isSuccess = false
        try {
            val process = Runtime.getRuntime().exec("su")
            dos = DataOutputStream(process.outputStream)
            // The sleep runs inside the su shell and waitFor below waits for it, so this call
            // blocks for at least 120 seconds.
            val command =
                "sleep 120; am start -n ${shellQuote("$packageName/$activityName")}" + "\n"
            dos.write(command.toByteArray(Charset.forName("utf-8")))
            dos.flush()
            dos.writeBytes("exit\n")
            dos.flush()
            process.waitFor()
            val msg = StringBuilder()
            reader = BufferedReader(InputStreamReader(process.errorStream))
            while (true) {
                val line = reader.readLine() ?: break
                msg.append(line)
            }
            if (!msg.contains("Failure")) isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                dos?.close()
                reader?.close()
            } catch (e: IOException) {
            }
        }
        return isSuccess
    }

    /**
     * 将参数用单引号包裹，避免被 shell 解释
     */
    private fun shellQuote(arg: String): String = "'" + arg.replace("'", "'\\''") + "'"

    /**
     * 静默安装
     */
    fun silentInstall(context: Context, apkPath: String, autoStart: Boolean = true) {
        // Delegates the install to whichever receiver handles this action; nothing is returned or
        // awaited.
        val intent = Intent().apply {
            action = "android.intent.action.installslient"
            putExtra("uri", apkPath)
            // Uses the same package/activity form as am start -n.
            putExtra("component", "$APK_PACKAGE_NAME/$APK_ACTIVITY_NAME")
            putExtra("enable", autoStart)
        }
        context.sendBroadcast(intent)
    }

    /**
     * 使用系统页面安装软件
     */
    fun installOnTask(apkFile: File, appContext: Context, applicationId: String) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        // If the file does not exist, nothing happens and the process keeps running.
        if (apkFile.exists()) {
            //修改apk文件读写权限
            val filePath = apkFile.parentFile!!.path
            DeviceUtils.promotePermission(filePath)
            // From Android 7 file URIs cannot be shared with other apps, so a content URI is used;
            // the authority applicationId.fileprovider must match a provider declared by the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val uriForFile = FileProvider.getUriForFile(
                        appContext,
                        "$applicationId.fileprovider",
                        apkFile
                )
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                        Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive"
                )
            }
            appContext.startActivity(intent)
            // The installer is launched first, then every tracked activity is finished and the
            // process killed, so no further code in this app runs.
            ActivityCollector.finishAll()
            Process.killProcess(Process.myPid())
        }
    }

}

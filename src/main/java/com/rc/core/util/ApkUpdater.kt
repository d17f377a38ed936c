/*
 * Downloads the release APK into the app cache directory, reports progress and results to an
 * optional callback, and on completion passes the file to ApkController.installAPK for
 * installation.
 */
package com.rc.core.util

import android.content.Context
import com.rc.core.log.RcLog
import com.rc.httpcore.net.DownloadListener
import com.rc.httpcore.net.DownloadTask
import java.io.File

class ApkUpdater(
        private val appContext: Context,
        private val applicationId: String,
        private val callback: DownloadCallback? = null
) {

    interface DownloadCallback {
        fun onProgress(progress: Int)
        fun onSuccess(apkFile: String)
        fun onFailed(errMsg: String?)
    }

    fun downloadApk(downloadUrl: String) {
        // A fixed name in cacheDir; any earlier copy is deleted before the download starts.
        val apkFile = File(appContext.cacheDir, "laboratory-release.apk")
        if (apkFile.exists()) {
            apkFile.delete()
        }
        val listener = object : DownloadListener {
            override fun onProgress(progress: Int) {
                RcLog.info("download apk, progress:$progress")
                callback?.onProgress(progress)
            }

            override fun onSuccess() {
                // The callback runs before installation because installAPK may exit or kill the
                // process.
                callback?.onSuccess(apkFile.path)
                ApkController.installAPK(apkFile, appContext, applicationId)
            }

            override fun onFailed(errMsg: String?) {
                callback?.onFailed(errMsg)
            }

            // Cancel and pause are ignored, so the callback hears nothing in those cases.
            override fun onCanceled() {}

            override fun onPaused() {}
        }
        // Directory and file name must match apkFile above; the identity encoding header asks the
        // server for uncompressed bytes.
        DownloadTask(listener, appContext.cacheDir.path, "laboratory-release.apk", mapOf(Pair("Accept-Encoding","identity"))).execute(downloadUrl)
    }
}

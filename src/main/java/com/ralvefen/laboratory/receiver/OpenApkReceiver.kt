/*
 * Reopens the app's splash screen when a package-replaced broadcast arrives, so the app starts
 * again after an update.
 */
package com.ralvefen.laboratory.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 *
 * @Description APP安装完成后自动打开应用
 */
class OpenApkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent!!.action.equals(Intent.ACTION_PACKAGE_REPLACED))
            context!!.startActivity(Intent().apply {
                setClassName("com.ralvefen.laboratory", "com.ralvefen.laboratory.ui.SplashActivity")
                // A receiver's context is not an activity, so starting one from it needs this
                // flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
    }
}

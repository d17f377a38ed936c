/*
 * Starts SplashActivity in a new task when the boot-completed broadcast arrives; other actions are
 * ignored.
 */
package com.ralvefen.laboratory.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ralvefen.laboratory.ui.SplashActivity

/**
 * 开机后启动应用
 */
class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_BOOT_COMPLETED == intent?.action && context != null) {
            val launchIntent = Intent(context, SplashActivity::class.java)
            // Required because the context is not an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launchIntent)
        }
    }

}

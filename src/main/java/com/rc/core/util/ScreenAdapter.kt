/*
 * Rescales display density so the screen width measures 1920 dp, while text keeps the user's font
 * scale on top of that. The system density must be recorded before it is overwritten, so
 * setCustomDensity runs initAppDensity itself if it has not run yet. The registered callback
 * updates the font ratio when that setting changes.
 */
package com.rc.core.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * 按设计稿宽度适配屏幕：屏幕宽固定为 DESIGN_WIDTH_DP 个 dp，字体保留系统缩放
 */
object ScreenAdapter {

    private const val DESIGN_WIDTH_DP = 1920f

    private var sNonCompatDensity = 0f
    private var sNonCompatScaledDensity = 0f

    @Suppress("DEPRECATION")
    fun initAppDensity(application: Application) {
        val dm = application.resources.displayMetrics
        sNonCompatDensity = dm.density
        sNonCompatScaledDensity = dm.scaledDensity
        application.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                // 系统字体大小改变后，重新取字体缩放
                if (newConfig.fontScale > 0) {
                    sNonCompatScaledDensity = newConfig.fontScale * sNonCompatDensity
                }
            }

            override fun onLowMemory() {}
        })
    }

    @Suppress("DEPRECATION")
    fun setCustomDensity(activity: Activity) {
        val appDm = activity.application.resources.displayMetrics
        if (sNonCompatDensity == 0f) initAppDensity(activity.application)
        val density = appDm.widthPixels / DESIGN_WIDTH_DP
        // The font ratio is kept: system density 2, scaled density 2.4 and a 3840 px width give
        // density 2 and scaled density 2.4.
        val scaledDensity = density * (sNonCompatScaledDensity / sNonCompatDensity)
        for (dm in listOf(appDm, activity.resources.displayMetrics)) {
            dm.density = density
            dm.scaledDensity = scaledDensity
            // For example, density 2 gives densityDpi 320.
            dm.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()
        }
    }
}

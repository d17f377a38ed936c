/*
 * Installs itself as the process-wide uncaught exception handler. Each crash is logged with the
 * app version and then passed on to whichever handler was installed before it.
 */
package com.rc.core.util

import android.content.Context
import com.rc.core.log.RcLog

/**
 * 未捕获异常先记入 RcLog，再交给原来的默认处理器
 */
object CrashHandler : Thread.UncaughtExceptionHandler {

    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private var mVersionName = ""

    fun initCrash(context: Context) {
        mVersionName = runCatching { DeviceUtils.getVersionName(context) }.getOrDefault("")
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // The identity check stops a repeated initCrash from saving this object as its own
        // predecessor, which would make uncaughtException call itself without end.
        if (current !== this) {
            mDefaultHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        RcLog.warn("uncaught exception in thread ${t.name}, version $mVersionName", e)
        mDefaultHandler?.uncaughtException(t, e)
    }
}

/*
 * Thin wrapper over java.util.logging that writes warning and info messages, each with an optional
 * throwable, through one logger named after this object.
 */
package com.rc.core.log

import java.util.logging.Level
import java.util.logging.Logger

/**
 * 日志工具类
 */
object RcLog {
    private val logger: Logger = Logger.getLogger(RcLog::class.java.name)


    fun warn(message: String, throwable: Throwable? = null) {
        printLog(Level.WARNING, message, throwable)
    }

    fun info(message: String, throwable: Throwable? = null) {
        printLog(Level.INFO, message, throwable)
    }

    private fun printLog(level: Level, message: String, throwable: Throwable? = null) {
        logger.log(level, message, throwable)
    }
}

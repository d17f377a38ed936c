package com.rc.core.util

/**
 * 还原后台保存的转义 HTML：JavaScript escape() 的 %XX / %uXXXX
 */
object EscapeUnescape {

    private val PERCENT = Regex("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})")

    fun unescape(src: String?): String {
        if (src.isNullOrEmpty()) return ""
        // HTML entities are left to the web view: decoding them here would turn shown text into markup
        return PERCENT.replace(src) {
            (it.groupValues[1].ifEmpty { it.groupValues[2] }).toInt(16).toChar().toString()
        }
    }
}

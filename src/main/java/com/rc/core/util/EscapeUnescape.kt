package com.rc.core.util

/**
 * 还原后台保存的转义 HTML：JavaScript escape() 的 %XX / %uXXXX，以及 &lt; 等 HTML 实体
 */
object EscapeUnescape {

    private val PERCENT = Regex("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})")
    private val ENTITY = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|lt|gt|quot|apos|nbsp|amp);")

    fun unescape(src: String?): String {
        if (src.isNullOrEmpty()) return ""
        val text = PERCENT.replace(src) {
            (it.groupValues[1].ifEmpty { it.groupValues[2] }).toInt(16).toChar().toString()
        }
        return ENTITY.replace(text) {
            when (val name = it.groupValues[1]) {
                "lt" -> "<"
                "gt" -> ">"
                "quot" -> "\""
                "apos" -> "'"
                "nbsp" -> "\u00A0"
                "amp" -> "&"
                else -> runCatching {
                    val hex = name[1] == 'x' || name[1] == 'X'
                    String(Character.toChars(if (hex) name.substring(2).toInt(16) else name.substring(1).toInt()))
                }.getOrDefault(it.value)
            }
        }
    }
}

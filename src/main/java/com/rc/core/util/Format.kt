/*
 * Converts date strings and epoch timestamps into display text using a caller's pattern. When the
 * input cannot be read, the input itself is returned.
 */
package com.rc.core.util

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.Date
import java.util.Locale

object Format {

    /**
     * ISO 日期时间（带或不带时区，如 2023-05-01T08:30:00+08:00）或日期按 pattern 输出，保留原时区；
     * 空值为 ""，无法解析时原样返回
     */
    fun formatZonedDateTime(value: String?, pattern: String): String {
        if (value.isNullOrEmpty()) return ""
        val formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
        // The parsers are tried in order: zoned ISO text, then a local date-time where a space may
        // replace T, then a plain date at midnight. The first one to parse wins.
        val parsers = listOf<(String) -> TemporalAccessor>(
            { ZonedDateTime.parse(it) },
            { LocalDateTime.parse(it.replace(' ', 'T')) },
            { LocalDate.parse(it).atStartOfDay() }
        )
        for (parse in parsers) {
            try {
                return formatter.format(parse(value))
            } catch (e: Exception) {
            }
        }
        return value
    }

    /**
     * 时间戳（秒，或 13 位毫秒）按 pattern 输出；空值为 ""，非数字原样返回
     */
    fun formatTimestamp(value: String?, pattern: String): String {
        val time = value?.trim()?.toLongOrNull() ?: return value.orEmpty()
        // A value below 100,000,000,000 counts as seconds, so 1700000000 becomes 1700000000000 ms.
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }
}

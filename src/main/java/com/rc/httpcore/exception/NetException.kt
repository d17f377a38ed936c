/*
 * Network error with a string code; for example, message "timeout" with code "500" prints "timeout
 * (500)".
 */
package com.rc.httpcore.exception

open class NetException(val code: String, errmsg: String?) : Exception(errmsg) {
    override fun toString() = "${super.getLocalizedMessage() ?: ""} ($code)"
}

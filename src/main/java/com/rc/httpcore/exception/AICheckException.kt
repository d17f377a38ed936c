/*
 * Adds an optional data payload to NetException, appended after its text.
 */
package com.rc.httpcore.exception

class AICheckException(code: String, errmsg: String?, val data: String?) : NetException(code, errmsg) {
    override fun toString() = "${super.toString()} ${data ?: ""}"
}

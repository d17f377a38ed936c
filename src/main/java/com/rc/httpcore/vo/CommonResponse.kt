/*
 * Holds a response's status code and message, and turns the code string into success and
 * token-expiry checks by exact string comparison.
 */
package com.rc.httpcore.vo

/**
 * 通用顶层响应
 */
open class CommonResponse {
    companion object {
        //200响应成功
        const val CODE_SUCCESS = "200"
        //401 token过期
        const val CODE_TOKEN_EXPIRED = "401"
    }

    /**
     * Empty until set, so both checks read false.
     */
    var code: String = ""
    var msg: String = ""

    /**
     * 业务访问是否成功
     */
    val isSuccess: Boolean get() {
        return CODE_SUCCESS == this.code
    }

    /**
     * token是否过期，code=401
     */
    val isTokenExpired: Boolean get() {
        return CODE_TOKEN_EXPIRED == this.code
    }

}

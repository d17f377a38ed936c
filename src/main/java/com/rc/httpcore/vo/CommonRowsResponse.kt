/*
 * Adds a nullable row list and a total count to the common status fields.
 */
package com.rc.httpcore.vo

/**
 * 通用响应格式，数据体里包含数据行
 */
class CommonRowsResponse<T> : CommonResponse() {

    var rows: MutableList<T>? = null
    var total: Int = 0

}

package com.rc.httpcore.vo

/**
 * 通用响应格式，数据体在 data 中
 */
class CommonDataResponse<T> : CommonResponse() {

    var data: T? = null

}

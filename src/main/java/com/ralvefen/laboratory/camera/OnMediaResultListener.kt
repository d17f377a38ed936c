/*
 * Receives either the captured file's path and type or an error message.
 */
package com.ralvefen.laboratory.camera

interface OnMediaResultListener {

    /** 抓拍成功 */
    fun onMedia(filepath: String?, mediaType: MediaType)

    /** 抓拍失败 */
    fun onError(message: String?)

}

package com.ralvefen.laboratory.camera

/**
 * 隐患图片/视频抓拍接口
 */
interface ISafetyCheck {

    /** 注册回调接口 */
    fun registerMediaResultListener(listener: OnMediaResultListener?)

    /** 初始化camera */
    fun initCamera()

    /** 开始拍摄 */
    fun capture()

    /** 释放camera */
    fun releaseCamera()

}

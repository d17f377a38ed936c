/*
 * Maps the SDK's integer error codes to Chinese messages for display. Codes fall into separate
 * numeric blocks (0–13, 28673–28677, 73729–73733 and so on), and all of them live in one lookup
 * table.
 */
package com.ralvefen.laboratory.camera

/**
 * 虹软算法sdk错误码
 */
object ArcSoftErrCode {

    private val errMap = mutableMapOf(
        0 to "成功",
        1 to "错误原因不明",
        2 to "无效的参数",
        3 to "引擎不支持",
        4 to "内存不足",
        5 to "状态错误",
        6 to "用户取消相关操作",
        7 to "操作时间过期",
        8 to "用户暂停操作",
        9 to "缓冲上溢",
        10 to "缓冲下溢",
        11 to "存贮空间不足",
        12 to "组件不存在",
        13 to "全局数据不存在",
        28673 to "无效的AppId",
        28674 to "无效的SDKkey",
        28675 to "AppId和SDKKey不匹配",
        28676 to "SDKKey和使用的SDK不匹配（注意：调用初始化引擎接口时，请确认激活接口传入的参数，并重新激活）",
        28677 to "系统版本不被当前SDK所支持",
        73729 to "无效的输入内存",
        73730 to "无效的输入图像参数",
        73731 to "无效的脸部信息",
        73732 to "当前设备无GPU可用",
        73733 to "待比较的两个人脸特征的版本不一致",
        81921 to "人脸特征检测错误未知",
        81922 to "人脸特征检测内存错误",
        81923 to "人脸特征检测格式错误",
        81924 to "人脸特征检测参数错误",
        81925 to "人脸特征检测结果置信度低",
        86017 to "Engine不支持的检测属性",
        86018 to "需要检测的属性未初始化",
        86019 to "待获取的属性未在process中处理过",
        86020 to "PROCESS不支持的检测属性，例如FR，有自己独立的处理函数",
        86021 to "无效的输入图像",
        86022 to "无效的脸部信息",
        90113 to "SDK激活失败，请打开读写权限",
        90114 to "SDK已激活",
        90115 to "SDK未激活",
        90116 to "detectFaceScaleVal不支持",
        90117 to "激活文件与SDK类型不匹配，请确认使用的sdk",
        90118 to "设备不匹配",
        90119 to "唯一标识不合法",
        90120 to "参数为空",
        90121 to "活体已过期",
        90122 to "版本不支持",
        90123 to "签名错误",
        90124 to "激活信息保存异常",
        90125 to "唯一标识符校验失败",
        90126 to "颜色空间不支持",
        90127 to "图片宽高不支持，宽度需四字节对齐",
        90128 to "android.permission.READ_PHONE_STATE权限被拒绝",
        90129 to "激活数据被破坏,请删除激活文件，重新进行激活",
        90130 to "服务端未知错误",
        90131 to "android.permission.INTERNET权限被拒绝",
        90132 to "激活文件与SDK版本不匹配,请重新激活",
        90133 to "设备信息太少，不足以生成设备指纹",
        90134 to "客户端时间与服务器时间（即北京时间）前后相差在30分钟以上",
        90135 to "数据校验异常",
        90136 to "传入的AppId和AppKey与使用的SDK版本不一致",
        90137 to "短时间大量请求会被禁止请求,30分钟之后解封",
        90138 to "激活文件不存在",
        90139 to "当前设备时间不正确，请调整设备时间",
        90140 to "检测模型不支持，请查看对应接口说明，使用当前支持的检测模型",
        90141 to "年度激活数量超出限制，次年清零",
        90142 to "频繁请求，四个小时解禁",
        94209 to "无法解析主机地址",
        94210 to "无法连接服务器",
        94211 to "网络连接超时",
        94212 to "网络未知错误"
    )

    /**
     * Looks the code up in errMap, falling back to the unknown-error text with the code appended.
     * For example, 90114 returns its table entry, 12345 returns "未知错误：12345", and null returns
     * "未知错误：null", because the string template prints null as text.
     */
    fun decode(code: Int?): String {
        return if (code != null) {
            errMap[code] ?: "未知错误：$code"
        } else {
            "未知错误：$code"
        }
    }

}

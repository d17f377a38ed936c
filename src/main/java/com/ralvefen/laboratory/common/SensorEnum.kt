package com.ralvefen.laboratory.common

import com.ralvefen.laboratory.R

/**
 * 一体机功能（传感器）：funNum 与服务端数据对应，icon 为首页看板图标
 */
enum class SensorEnum(val funNum: String, val icon: Int) {
    TEMPERATURE("temperature", R.mipmap.icon_sy_wd), // 温度
    HUMIDITY("humidity", R.mipmap.icon_sy_sd), // 湿度
    SMOKE("smoke", R.mipmap.icon_sy_yw), // 烟雾
    GAS("gas", R.mipmap.icon_sy_rq), // 可燃气体
    FIRE("fire", R.mipmap.icon_sy_hy) // 火源
}

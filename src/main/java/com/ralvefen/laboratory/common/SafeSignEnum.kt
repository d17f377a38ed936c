/*
 * Five safety signs, each pairing the string id used in lab data with the mipmap icon shown for
 * it.
 */
package com.ralvefen.laboratory.common

import com.ralvefen.laboratory.R

/**
 * 安全标识：id 与实验室信息 subSafeInfo.safeSigns 对应
 */
enum class SafeSignEnum(val id: String, val icon: Int) {
    NO_FIRE("no_fire", R.mipmap.img_sign_jzyh), // 禁止烟火
    NO_SMOKING("no_smoking", R.mipmap.img_sign_jzxy), // 禁止吸烟
    WEAR_GOGGLES("wear_goggles", R.mipmap.img_sign_dhmj), // 必须戴护目镜
    WEAR_GLOVES("wear_gloves", R.mipmap.img_sign_dst), // 必须戴防护手套
    CAUTION_TOXIC("caution_toxic", R.mipmap.img_sign_dxzd) // 当心中毒
}

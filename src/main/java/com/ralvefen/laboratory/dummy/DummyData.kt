/*
 * Builds fixed sample payloads shaped like the board and news messages. sensor sets formatVal by
 * plain concatenation, so "25" and "℃" give "25℃". The emergency sample uses type 1, so its
 * context is text to speak.
 */
package com.ralvefen.laboratory.dummy

import com.ralvefen.laboratory.mqtt.entity.BulletinBoardEntity
import com.ralvefen.laboratory.mqtt.entity.EmergencyEntity
import com.rc.httpcore.vo.response.LabBulletinBoardVo

/**
 * 测试数据：MqttManager 的测试任务发布的板卡数据和最新动态
 */
object DummyData {

    private fun sensor(funNum: String, value: String, unit: String) = LabBulletinBoardVo().apply {
        this.funNum = funNum
        this.`val` = value
        this.unit = unit
        this.formatVal = value + unit
    }

    fun dummyBulletinBoardEntity() = BulletinBoardEntity().apply {
        data = BulletinBoardEntity.Data().apply {
            functionStatuses = listOf(sensor("temperature", "25", "℃"), sensor("humidity", "60", "%"))
        }
    }

    fun dummyEmergencyEntity() = EmergencyEntity().apply {
        data = EmergencyEntity.Data().apply {
            context = "测试消息"
            type = 1
        }
    }
}

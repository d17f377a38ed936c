/*
 * Holds a read-only list of LabBulletinBoardVo items, and the constructor also accepts an empty
 * list.
 */
package com.ralvefen.laboratory.mqtt.event

import com.rc.httpcore.vo.response.LabBulletinBoardVo

data class WarningEvent(
    val data:List<LabBulletinBoardVo>
)

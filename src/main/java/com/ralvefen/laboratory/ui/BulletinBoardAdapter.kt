/*
 * Shows one cell per lab sensor, keyed by function number, and leaves out fire-source entries
 * everywhere. setNewInstance fixes which rows exist and seeds the reading map. updateSensorValue
 * refreshes mValueMap and updateWaringValue refreshes mWarningSet, and each redraws the whole list
 * only when it sees a difference. convert reads both at bind time, so a sensor that appears only
 * in later updates never gets a row of its own.
 */
package com.ralvefen.laboratory.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.SensorEnum
import com.ralvefen.laboratory.mqtt.entity.BulletinBoardEntity
import com.ralvefen.laboratory.ui.widget.HomeSensorView
import com.rc.httpcore.vo.response.LabBulletinBoardVo

class BulletinBoardAdapter :
    BaseQuickAdapter<LabBulletinBoardVo, BaseViewHolder>(R.layout.item_bulletin_board) {
    private data class BoardValue(val value: String?, val unit: String?, val formatVal: String?)

    private val mValueMap = hashMapOf<String, BoardValue>()
    private val mWarningSet = hashSetOf<String>()
    private val mSensorMap =
        SensorEnum.values().associateBy(keySelector = { it.funNum }, valueTransform = { it })

    //判断是否需要隐藏显示的数据
    private fun goneSensor(funNum: String?): Boolean {
        return SensorEnum.FIRE.funNum == funNum //忽略火源数据
    }

    override fun setNewInstance(list: MutableList<LabBulletinBoardVo>?) {
        val dataSource = list?.filter { !goneSensor(it.funNum) }
        dataSource?.also {
            mValueMap.clear()
            for (item in it) {
                mValueMap[item.funNum] = BoardValue(item.`val`, item.unit, item.formatVal)
            }
        }
        super.setNewInstance(dataSource?.toMutableList())
    }

    fun updateSensorValue(data: BulletinBoardEntity.Data?) {
        var change = false
        val list = data?.functionStatuses?.filter { !goneSensor(it.funNum) }

        // A null list or a count mismatch forces a redraw without comparing values; for example, 5
        // stored readings against 4 incoming gives change = true. Keys missing from the update
        // stay in the map.
        if (list == null || mValueMap.size != list.size) {
            change = true
        }
        list?.forEach {
            val boardValue = mValueMap[it.funNum]
            // Comparison stops once a difference is found, but every entry is still stored. Only
            // value and unit are compared, so a change in formatVal alone does not redraw.
            if (!change) {
                change = !(boardValue?.value == it.`val` && boardValue?.unit == it.unit)
            }
            mValueMap[it.funNum] = BoardValue(it.`val`, it.unit, it.formatVal)
        }
        if (change) notifyDataSetChanged()
    }

    fun updateWaringValue(data: List<LabBulletinBoardVo>?) {
        var change: Boolean
        val list = data?.filter { !goneSensor(it.funNum) }
        // Equal sizes still need a membership check: stored {A,B} against incoming {A,C} finds C
        // missing, so change becomes true.
        change = list == null || mWarningSet.size != list.size
        if (!change) {//一样大的情况，对比每个条目
            change = list?.firstOrNull { !mWarningSet.contains(it.funNum) } != null
        }
        // The set is replaced wholesale, so a warning absent from the latest list no longer
        // highlights its row.
        mWarningSet.clear()
        list?.forEach { mWarningSet.add(it.funNum) }
        if (change) {
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: LabBulletinBoardVo) {
        // The item layout's root must be a HomeSensorView or this cast throws. An unknown funNum
        // falls back to the generic sensor icon.
        val view = holder.itemView as HomeSensorView
        view.setSensorInfo(
            item.describe, mSensorMap[item.funNum]?.icon ?: R.mipmap.icon_sy_wzcgq
        )
        val boardValue = mValueMap[item.funNum]
        view.setSensorValue(
            value = boardValue?.value,
            unit = boardValue?.unit,
            warning = mWarningSet.contains(item.funNum)
        )
    }
}

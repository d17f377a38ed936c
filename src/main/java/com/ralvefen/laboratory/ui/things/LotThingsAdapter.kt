/*
 * Binds each LotDeviceVo to a LotControllerView row and forwards that row's switch changes,
 * together with its position, to an optional listener.
 */
package com.ralvefen.laboratory.ui.things

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.ui.widget.LotControllerView
import com.rc.httpcore.vo.response.LotDeviceVo

class LotThingsAdapter(private val switchListener: OnItemSwitchListener? = null)
    : BaseQuickAdapter<LotDeviceVo, BaseViewHolder>(R.layout.item_lot_things) {

    override fun convert(holder: BaseViewHolder, item: LotDeviceVo) {

        val controllerView = holder.itemView as LotControllerView

        // A name containing 电源 gets the power icon and passes false as the second controller
        // argument; any other name gets the other icon and passes true.
        val powerLot = isPowerLot(item.hardwareName)

        controllerView.setLotInfo(item.hardwareName, if (powerLot) R.mipmap.icon_dykz else R.mipmap.icon_dspf_fs)
        controllerView.controller(isSwitchOn(item.state), !powerLot, item.triggerModes)
        // adapterPosition is read when the switch changes, so it gives the row's current position,
        // or -1 (NO_POSITION) if the holder has been removed.
        controllerView.setSwitchListener { v, isChecked ->
            switchListener?.onItemSwitch(v, isChecked, holder.adapterPosition)
        }
    }

    private fun isPowerLot(lotName: String): Boolean {
        return lotName.contains("电源")
    }

    private fun isSwitchOn(power: LotDeviceVo.State?): Boolean {
        // Only state code "3" counts as on; a null state or any other code shows the switch off.
        return "3" == power?.code
    }

    interface OnItemSwitchListener {
        fun onItemSwitch(view: View, isChecked: Boolean, position: Int)
    }
}

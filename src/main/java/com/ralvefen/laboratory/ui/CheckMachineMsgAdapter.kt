/*
 * Binds each inspection detail to a numbered row showing its description, option code and deadline
 * time.
 */
package com.ralvefen.laboratory.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.CheckMachineVo

class CheckMachineMsgAdapter :
    BaseQuickAdapter<CheckMachineVo.Detail, BaseViewHolder>(R.layout.item_check_machine_msg) {

    override fun convert(holder: BaseViewHolder, item: CheckMachineVo.Detail) {
        // The row number is the adapter position plus one, so the first row shows 1.
        holder.setText(R.id.number, "${holder.adapterPosition + 1}")
            .setText(R.id.yhMs, item.yhMs)
            .setText(R.id.optionCode, item.optionCode)
            .setText(R.id.zgjzTime, item.zgjzTime)
    }
}

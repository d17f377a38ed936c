/*
 * Displays a list of strings as rows with a toggleable check mark, keeping each row's selection in
 * a map keyed by adapter position that convert reads when binding and selectedSize counts.
 */
package com.ralvefen.laboratory.ui.leave

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R

class CheckItemAdapter(items: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_check_item, items?.toMutableList()) {

    private val mSelectedStatusMap: MutableMap<Int, Boolean> by lazy { mutableMapOf() }

    fun updateCheckStatus(position: Int){
        // A position never toggled reads as false, so the first call selects it and the second
        // clears it.
        val oldStatus = mSelectedStatusMap[position] ?: false
        mSelectedStatusMap[position] = !oldStatus
        notifyItemChanged(position)

    }

    fun selectedSize(): Int{
        var selectedSize = 0
        mSelectedStatusMap.values.forEach {
            if(it) selectedSize++
        }
        return selectedSize
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val selected = mSelectedStatusMap[holder.adapterPosition] ?: false

        holder.setText(R.id.check_content, item)
            .setVisible(R.id.check_selected, selected)
    }
}

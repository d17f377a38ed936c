/*
 * Binds each hazard entry to a single TextView row that shows its code and chName, and highlights
 * the row whose id equals selectedItemId, which RiskActivity sets before refreshing.
 */
package com.ralvefen.laboratory.ui.risk

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.LabHazardVo

class RiskAdapter: BaseQuickAdapter<LabHazardVo, BaseViewHolder>(R.layout.item_risk) {

    //当前选中的项目id
    var selectedItemId: String? = null

    override fun convert(holder: BaseViewHolder, item: LabHazardVo) {
        (holder.itemView as TextView).let {
            // A null code or chName becomes an empty string, so the row still shows the other part
            // beside a stray space.
            it.text = "${item.code ?: ""} ${item.chName ?: ""}"
            it.setBackgroundResource(if (selectedItemId == item.id) R.drawable.bg_item_checked else R.drawable.bg_item_normal)
        }
    }
}

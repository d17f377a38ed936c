/*
 * Shows each safety book's name, blank when null; LoadMoreModule lets the owning list request
 * further pages at its end.
 */
package com.ralvefen.laboratory.ui.safety

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.SafeBook

class SafetyRegulationAdapter : BaseQuickAdapter<SafeBook, BaseViewHolder>(R.layout.item_safety_regulation),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SafeBook) {
        holder.setText(R.id.text, item.name ?: "")
    }
}

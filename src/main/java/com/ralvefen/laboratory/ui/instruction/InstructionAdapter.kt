/*
 * Binds each HazardBook to a single TextView row showing its code and name, and highlights the row
 * whose id equals selectedItemId. Setting selectedItemId alone redraws nothing, so callers notify
 * the adapter afterwards.
 */
package com.ralvefen.laboratory.ui.instruction

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.HazardBook

internal class InstructionAdapter :
    BaseQuickAdapter<HazardBook, BaseViewHolder>(R.layout.item_instruction) {

    var selectedItemId: String? = null

    override fun convert(holder: BaseViewHolder, item: HazardBook) {
        (holder.itemView as TextView).run {
            // A null code or name becomes empty, leaving a stray space.
            text = "${item.code ?: ""} ${item.name ?: ""}"
            setBackgroundResource(
                if (selectedItemId == item.id) {
                    R.drawable.bg_item_checked
                } else {
                    R.drawable.bg_item_normal
                }
            )
        }
    }
}

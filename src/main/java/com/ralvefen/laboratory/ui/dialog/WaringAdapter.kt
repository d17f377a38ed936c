/*
 * Binds each abnormal reading to an item whose root view must itself be a TextView, or the cast in
 * convert throws; the row shows what formatWaring returns.
 */
package com.ralvefen.laboratory.ui.dialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.httpcore.vo.response.LabBulletinBoardVo

/**
 * 报警弹窗中的传感器异常列表
 */
class WaringAdapter : BaseQuickAdapter<LabBulletinBoardVo, BaseViewHolder>(R.layout.item_waring) {

    override fun convert(holder: BaseViewHolder, item: LabBulletinBoardVo) {
        (holder.itemView as TextView).text = item.formatWaring()
    }
}

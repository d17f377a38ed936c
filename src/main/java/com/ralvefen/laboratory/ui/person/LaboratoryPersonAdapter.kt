/*
 * Binds each LabPersonVo to one item_laboratory_person cell: a rounded avatar loaded by Glide, and
 * name, job number and sign-in time labels. LoadMoreModule lets the refresh base class page more
 * rows into this adapter.
 */
package com.ralvefen.laboratory.ui.person

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvefen.laboratory.R
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.vo.response.LabPersonVo

class LaboratoryPersonAdapter : BaseQuickAdapter<LabPersonVo, BaseViewHolder>(R.layout.item_laboratory_person),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LabPersonVo) {
        // The same icon serves as placeholder and error image, so a missing or failed avatar still
        // fills the cell; the 6dp corner radius is converted to pixels.
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_sign_in_avatar)
            .error(R.mipmap.icon_sign_in_avatar)
            .transform(RoundedCorners(DeviceUtils.dip2px(context, 6F)))
            .into(holder.getView<ImageView>(R.id.pPhoto))
        // A null field leaves only its label, for example "姓名: ".
        holder.setText(R.id.pName, "姓名: ${item.nickName ?: ""}")
            .setText(R.id.pCardNumber, "工号: ${item.userName ?: ""}")
            .setText(R.id.pSignTime, "签到时间: ${item.createTime ?: ""}")
    }

}

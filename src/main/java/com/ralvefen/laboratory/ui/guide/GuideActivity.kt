/*
 * Shows the stored laboratory's operation-guide image. initData loads the image from the
 * laboratory record in DeviceSp into the guide view with Glide. The title bar's home and back
 * buttons both close the screen.
 */
package com.ralvefen.laboratory.ui.guide

import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.databinding.ActivityGuideBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.ralvefen.laboratory.ui.widget.TitleBar

class GuideActivity : BaseCountDownActivity<ActivityGuideBinding>(),
    TitleBar.TitleListener {
    override fun createViewBinding()=ActivityGuideBinding.inflate(LayoutInflater.from(this))

    override fun initListener() {
        viewBinding.titleBar.setTitleListener(this)
    }

    override fun initData() {
        viewBinding.titleBar.setTitleInfoFromSp()
        val laboratoryInfoVo = DeviceSp.loadLaboratoryVo(this)
        // With no stored laboratory record, the app restarts to fetch one again. The return keeps
        // the image load from running on null.
        if (laboratoryInfoVo == null) {
            showToast("暂无实验室信息，即将重新获取")
            CommonUtils.restartApp(this)
            return
        }
        laboratoryInfoVo.apply {
            Glide.with(this@GuideActivity).load(operationGuide).into(viewBinding.guideImage)
        }
    }

    override fun onHomeViewClicked(view: View) {
        finish()
    }

    override fun onBackViewClicked(view: View) {
        finish()
    }
}

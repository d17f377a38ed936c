/*
 * Shows the laboratory safety board from the LaboratoryVo stored in DeviceSp. When nothing is
 * stored, it shows a toast and restarts the app. Otherwise it fills the text fields, loads the
 * logo with Glide and builds the hazard, risk-measure, fire-fighting and safety-sign lists as
 * views created at run time. It also encodes the QR code on an IO thread and hands the bitmap to
 * Glide on the main thread. The back and home buttons both just finish the activity.
 */
package com.ralvefen.laboratory.ui

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.common.CommonUtils
import com.ralvefen.laboratory.common.SafeSignEnum
import com.ralvefen.laboratory.databinding.ActivityLabDetailBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.ralvefen.laboratory.ui.common.BaseCountDownActivity
import com.rc.core.log.RcLog
import com.rc.httpcore.vo.response.LaboratoryVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LabDetailActivity : BaseCountDownActivity<ActivityLabDetailBinding>() {

    override fun createViewBinding(): ActivityLabDetailBinding {
        return ActivityLabDetailBinding.inflate(LayoutInflater.from(this))
    }

    override fun initListener() {
        viewBinding.back.setOnClickListener {
            finish()
        }
        viewBinding.home.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        val data = DeviceSp.loadLaboratoryVo(this)
        if (data == null) {
            showToast("暂无实验室信息，即将重新获取")
            // The method returns right after the restart request, so no view is filled from
            // missing data.
            CommonUtils.restartApp(this)
            return
        } else {
            Glide.with(this).load(data.rectangleLogo).into(viewBinding.logoImage)
            viewBinding.labName.text = data.subName
            viewBinding.dangerName.text = data.dangerName
            viewBinding.dangerLevel.text = data.dangerLevel
            viewBinding.deptName.text = data.deptName
            viewBinding.adminName.text = data.adminUserDesc
            viewBinding.safeUserName.text = data.safeUserDesc
            initSubSafeInfoViews(data.subSafeInfo)
            // 生成二维码图片
            mMainScope.launch(Dispatchers.Main) {
                val qrCode = withContext(Dispatchers.IO) {
                    // The QR size is 120dp converted to pixels for this device's density.
                    QRCodeEncoder.syncEncodeQRCode(data.qrCodeUrl, BGAQRCodeUtil.dp2px(this@LabDetailActivity, 120f))
                }
                // When the load fails, Glide shows img_error instead.
                Glide.with(this@LabDetailActivity).asBitmap().load(qrCode).error(R.mipmap.img_error).into(viewBinding.qrCode)
            }
        }

    }

    /**
     * Views are only appended and existing children are never removed, so a second call would
     * duplicate every entry. A null list in any section just leaves that container empty.
     */
    private fun initSubSafeInfoViews(data: LaboratoryVo.SubSafeInfo?) {
        if (data == null) return
        data.hazardCategory?.forEach {
            // Wrapping the context applies the SafetyBoardContent style to the TextView created
            // here.
            val textView = TextView(ContextThemeWrapper(this, R.style.SafetyBoardContent)).apply {
                text = it
            }
            viewBinding.hazardCategory.addView(textView)
        }
        data.riskMeasure?.forEach {
            val textView = TextView(ContextThemeWrapper(this, R.style.SafetyBoardContent)).apply {
                text = it
            }
            viewBinding.riskMeasure.addView(textView)
        }
        data.outfire?.forEach {
            val textView = TextView(ContextThemeWrapper(this, R.style.SafetyBoardContent)).apply {
                text = it
            }
            viewBinding.outfire.addView(textView)
        }
        // This maps sign ids to enum entries, and an id with no match falls back to the generic
        // sign icon.
        val map = SafeSignEnum.values().associateBy({ it.id }, { it })
        RcLog.info("===============基础参数=========${data.safeSigns}")
        data.safeSigns?.forEach {
            val width = resources.getDimensionPixelSize(R.dimen.safe_sign_width)
            val height = resources.getDimensionPixelSize(R.dimen.safe_sign_height)
            // Each sign image gets the same fixed size taken from dimension resources.
            val layoutParams = LinearLayout.LayoutParams(
                width,
                height
            )
            val imageView = ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(map[it]?.icon ?: R.mipmap.ing_sy_jzsb)
            }
            viewBinding.safeSignsContainer.addView(imageView, layoutParams)
        }
    }

    /**
     * Puts the name before the phone number with four spaces between them: name "N" and tel "123"
     * give "N    123", and name "N" with no tel gives "N    ". An empty or null name returns tel
     * as it is, which may be null.
     */
    private fun formatPersonInfo(name: String?, tel: String?): String? {
        var content: String? = tel
        if (!name.isNullOrEmpty()) {
            content = "$name    ${tel ?: ""}"
        }
        return content
    }
}

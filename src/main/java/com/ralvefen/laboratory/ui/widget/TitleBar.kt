/*
 * Title bar with two modes chosen by the showTime attribute. With showTime, it shows today's date,
 * formatted once at construction. Otherwise it shows home and back buttons that forward clicks to
 * a TitleListener. Laboratory details appear only when the caller invokes setTitleInfoFromSp(),
 * which reads the saved LaboratoryVo from DeviceSp. It then uses the danger colour for the risk
 * icon and the subject label, and sets the subject, name and address texts.
 */
package com.ralvefen.laboratory.ui.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.WidgetTitleBarBinding
import com.ralvefen.laboratory.sp.DeviceSp
import com.rc.core.util.DeviceUtils
import com.rc.httpcore.vo.response.LaboratoryVo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 标题栏
 */
class TitleBar @JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewBinding = WidgetTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
    private var mTitleListener: TitleListener? = null

    init {

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // Defaults to false, which is the buttons mode.
        val showTime = typeArray.getBoolean(R.styleable.TitleBar_showTime, false)

        if (showTime) {
            viewBinding.nowTime.visibility = View.VISIBLE
            viewBinding.operateLayout.visibility = View.GONE

            // The date is never refreshed while the view exists. The weekday name follows the
            // default locale.
            val dateFormat = SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.getDefault())
            val calendar = Calendar.getInstance(Locale.getDefault())
            val now = dateFormat.format(calendar.time)
            viewBinding.nowTime.text = now
        } else {
            viewBinding.nowTime.visibility = View.GONE
            viewBinding.operateLayout.visibility = View.VISIBLE

            // Listeners are attached only in buttons mode, and clicks before setTitleListener are
            // ignored.
            viewBinding.home.setOnClickListener {
                mTitleListener?.onHomeViewClicked(it)
            }
            viewBinding.back.setOnClickListener {
                mTitleListener?.onBackViewClicked(it)
            }
        }

        typeArray.recycle()

        setLabExtraInfo()
    }


    /**
     * If no LaboratoryVo is saved, nothing changes and the views keep their current content.
     */
    fun setTitleInfoFromSp() {
        val laboratoryVo = DeviceSp.loadLaboratoryVo(context)
        laboratoryVo?.let {
            setLabelDangerLevel(laboratoryVo.dangerColor)
            setLabSubject(laboratoryVo.dangerName, laboratoryVo.dangerLevel)
            setLabInfo(laboratoryVo.subName, laboratoryVo.address)
            setLabExtraInfo(laboratoryVo)
        }
    }

    /**
     * 设置实验室危险等级
     */
    private fun setLabelDangerLevel(dangerLevelColor: String?) {

        // Any parse failure, including a null value, falls back to the fixed green.
        val color = try {
            Color.parseColor(dangerLevelColor)// 必须带#号
        } catch (e: Exception) {
            Color.parseColor("#15CA48")
        }

        viewBinding.riskLevel.setColorFilter(color)
        viewBinding.labSubject.setTextColor(color)
        // Each call builds a new drawable: a 1dp outline with 5dp corners in the same colour as
        // the text.
        viewBinding.labSubject.background = GradientDrawable().apply {
            cornerRadius = DeviceUtils.dip2px(context, 5f).toFloat()
            setStroke(DeviceUtils.dip2px(context, 1f), color)
        }
    }


    /**
     * 实验室主体，危险等级
     */
    private fun setLabSubject(dangerName: String?, dangerLevel: String?) {
        // Null parts become empty. For example, name "A" with a null level gives "A\n", so the
        // second line is blank.
        val dangerStr = (dangerName ?: "") + "\n" + (dangerLevel ?: "")
        viewBinding.labSubject.text = dangerStr
    }

    /**
     * 实验室名称，地址
     */
    private fun setLabInfo(subName: String?, address: String?) {
        viewBinding.labName.text = subName
        viewBinding.labAddress.text = address
    }

    /**
     * 设置附加信息
     */
    private fun setLabExtraInfo(extraInfo: LaboratoryVo? = null) {
    }

    /**
     * 标题栏点击监听
     */
    fun setTitleListener(titleListener: TitleListener) {
        // Replaces any earlier listener. In showTime mode it is never called, because the buttons
        // have no click handlers.
        this.mTitleListener = titleListener
    }

    interface TitleListener {
        fun onHomeViewClicked(view: View)

        fun onBackViewClicked(view: View)
    }
}

/*
 * Compound ConstraintLayout that shows a device icon, a name, an on/off switch image and, for an
 * open blower, a mode badge. The icon, the name and the starting state come from XML attributes.
 * After that, controller() is the one place that sets the switch image, stores the state in the
 * switch's tag and shows or hides the mode group. A click on the switch does not change the state
 * itself: it only reports the stored state to the listener, so the caller must call controller()
 * to change it.
 */
package com.ralvefen.laboratory.ui.widget

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.WidgetLotControllerBinding

/**
 * 灯带控制类
 */
class LotControllerView @JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val viewBinding = WidgetLotControllerBinding.inflate(LayoutInflater.from(context), this, true)
    private var mSwitchListener: ((View, Boolean) -> Unit)? = null

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LotControllerView)
        // If the attribute is absent, the icon from the layout file stays in place.
        val lotIcon = typeArray.getDrawable(R.styleable.LotControllerView_lcv_lotIcon)
        if (lotIcon != null) {
            viewBinding.lotIcon.setImageDrawable(lotIcon)
        }

        viewBinding.lotName.text = typeArray.getString(R.styleable.LotControllerView_lcv_lotName)

        val isOpen = typeArray.getBoolean(R.styleable.LotControllerView_lcv_open, false)

        // All attribute reads come before recycle(); the TypedArray must not be used after this
        // call.
        typeArray.recycle()

        viewBinding.lotSwitch.setOnClickListener {
            // Reports the state from before the click, not a toggled one. A missing or non-Boolean
            // tag counts as false, and with no listener set the click is ignored.
            mSwitchListener?.invoke(it, it.tag as? Boolean ?: false)
        }

        // Runs last so the switch image and tag match lcv_open, which defaults to off.
        controller(isOpen)
    }

    /**
     * Changes only the name and icon; the switch state and the mode badge are untouched.
     */
    fun setLotInfo(lotName: String?, @DrawableRes drawableResId: Int) {
        viewBinding.lotName.text = lotName
        viewBinding.lotIcon.setImageResource(drawableResId)
    }

    /**
     * 控制开关状态
     * @param isOpen Boolean 开关状态
     * @param isBlower Boolean 是否是排风机
     * @param mode String? 模式 1 预案模式 2 人工模式  3 定时排风
     */
    fun controller(isOpen: Boolean, isBlower: Boolean = false, mode: String? = null) {
        val rsId = if (isOpen) R.mipmap.icon_lot_on else R.mipmap.icon_lot_off
        viewBinding.lotSwitch.setImageResource(rsId)
        // The click handler reads this tag, so it must always be set together with the image.
        viewBinding.lotSwitch.tag = isOpen

        if (isOpen && isBlower) {
            // An open blower with a null or empty mode still hides the badge.
            if (mode.isNullOrEmpty()) {
                viewBinding.lotModeGroup.visibility = View.GONE
                return
            }
            viewBinding.lotModeGroup.visibility = View.VISIBLE
            // A mode other than "1", "2" or "3" leaves the group visible with whatever image and
            // text it already had.
            when (mode) {
                "1" -> switchLotMode(R.mipmap.icon_dspf_yapf, "预案")
                "2" -> switchLotMode(R.mipmap.icon_dspf_rgpf, "人工")
                "3" -> switchLotMode(R.mipmap.icon_dspf_dspf, "定时")
            }
        } else {
            viewBinding.lotModeGroup.visibility = View.GONE
        }
    }

    private fun switchLotMode(@DrawableRes modeImgResId: Int, modeText: String) {
        viewBinding.lotModeImage.setImageResource(modeImgResId)
        viewBinding.lotModeText.text = modeText
    }

    /**
     * Keeps a single listener; each call replaces the previous one.
     */
    fun setSwitchListener(listener: (View, Boolean) -> Unit) {
        mSwitchListener = listener
    }
}

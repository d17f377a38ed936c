/*
 * Shows one sensor tile with an icon, a name and a value whose unit is drawn smaller. The icon and
 * name come from XML attributes, and can later be replaced from a resource id or from a URL loaded
 * through Glide. Calling setSensorValue with warning true flashes the root background in a loop,
 * and false stops the flash and restores the steady background.
 */
package com.ralvefen.laboratory.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.WidgetHomeSensorBinding

class HomeSensorView : ConstraintLayout {

    /**
     * Initialized after the super call but before the constructor body, so the children already
     * exist when the attributes are applied.
     */
    private val viewBinding = WidgetHomeSensorBinding.inflate(LayoutInflater.from(context), this, true)
    private val animDrawable: AnimationDrawable by lazy {
        AnimationDrawable().apply {
            // Built on the first warning; the two 120 ms frames repeat, and a missing resource
            // throws here.
            addFrame(ContextCompat.getDrawable(context, R.mipmap.icon_sensor_waring)!!, 120)
            addFrame(ContextCompat.getDrawable(context, R.mipmap.icon_sensor_normal)!!, 120)
            isOneShot = false
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.HomeSensorView).apply {
            // A missing drawable keeps the layout's icon.
            getDrawable(R.styleable.HomeSensorView_hsv_icon)?.let {
                viewBinding.sensorIcon.setImageDrawable(it)
            }
            // A missing hsv_name yields null, which clears the layout's text.
            viewBinding.sensorName.text = getString(R.styleable.HomeSensorView_hsv_name)
            recycle()
        }
    }

    fun setSensorInfo(sensorName: String?, drawableResId: Int) {
        viewBinding.sensorName.text = sensorName
        viewBinding.sensorIcon.setImageResource(drawableResId)
    }

    fun setSensorInfo(sensorName: String?, url: String) {
        viewBinding.sensorName.text = sensorName
        Glide.with(this).load(url).into(viewBinding.sensorIcon)
    }

    fun setSensorValue(value: String?, unit: String?, warning: Boolean) {
        val spannableString = SpannableString("${value ?: ""}${unit ?: ""}")

        unit?.let {
            // Value "23" with unit "°C" gives "23°C", with the 0.8 span over indices 2 to 4; a
            // null value starts the span at 0.
            spannableString.setSpan(RelativeSizeSpan(0.8f), value?.length ?: 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        viewBinding.sensorValue.text = spannableString

        if (warning) {
            // Repeated warnings neither reset the background nor restart a flash that is already
            // running.
            if (viewBinding.root.background != animDrawable) {
                viewBinding.root.background = animDrawable
            }
            if (!animDrawable.isRunning) {
                animDrawable.start()
            }
        } else {
            if (animDrawable.isRunning) animDrawable.stop()
            viewBinding.root.setBackgroundResource(R.mipmap.icon_sensor_normal)
        }
    }
}

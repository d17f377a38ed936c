/*
 * Compound LinearLayout with a parent label and a location label. The location text starts from
 * the navView_location XML attribute, which gives null when unset. The setters can replace either
 * label later.
 */
package com.ralvefen.laboratory.ui.widget

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvefen.laboratory.R
import com.ralvefen.laboratory.databinding.WidgetNavViewBinding

/**
 * 导航
 */
class NavView @JvmOverloads constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewBinding = WidgetNavViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.NavView)
        viewBinding.location.text = typeArray.getString(R.styleable.NavView_navView_location)
        // Recycled right after its only read.
        typeArray.recycle()
    }
    fun setParentText(text:String){
        viewBinding.parent.text = text
    }

    fun setLocationText(text: String) {
        viewBinding.location.text = text
    }
}

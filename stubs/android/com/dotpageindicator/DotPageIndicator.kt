// Stand-in for the dot page indicator library (not served by Maven Central): one round dot per
// page, the current one selected and drawn in another colour.
package com.dotpageindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class DotPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setNoOfPages(pages: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(pages) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        onPageChange(0)
    }

    fun onPageChange(position: Int) {
        for (index in 0 until childCount) {
            val dot = getChildAt(index)
            dot.isSelected = index == position
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (dot.isSelected) Color.rgb(224, 83, 61) else Color.rgb(190, 196, 204))
            }
        }
    }
}

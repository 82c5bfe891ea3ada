package com.ixnotro.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * View pager that ignores touch and key paging unless enabled.
 * By default paging false.
 * */
class NoSwipePager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    var pagingEnabled = false // By default false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) super.onTouchEvent(event) else false
    }

    /**
     * Returning false never intercepts, so child views still receive touches while paging is off.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) super.onInterceptTouchEvent(event) else false
    }

    /**
     * Arrow-key and tab paging are blocked too, not just swipes.
     */
    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return if (pagingEnabled) super.executeKeyEvent(event) else false
    }
}

/*
 * Binds the home layout: the NoSwipePager that holds the pages and the three tab buttons, each
 * looked up once from the inflated root.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixnotro.app.R
import com.ixnotro.app.widgets.NoSwipePager

class ActivityHomeBinding private constructor(val root: View) {
    val viewPager: NoSwipePager = root.findViewById(R.id.viewPager)
    /**
     * HomeActivity keeps these three buttons in page order (ticket, coupon, scanner), so a
     * button's index is its page index.
     */
    val ticketTabButton: Button = root.findViewById(R.id.ticketTabButton)
    val couponTabButton: Button = root.findViewById(R.id.couponTabButton)
    val scannerTabButton: Button = root.findViewById(R.id.scannerTabButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHomeBinding =
            ActivityHomeBinding(inflater.inflateRoot(R.layout.activity_home, parent, attachToParent))
    }
}

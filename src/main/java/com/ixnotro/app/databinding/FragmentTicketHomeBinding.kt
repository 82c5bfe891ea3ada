/*
 * Binds a refreshable list layout, which CouponHomeFragment inflates for coupons: a
 * SwipeRefreshLayout around a SimpleRecyclerView, plus a loading view and an empty-list text.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnotro.app.R
import com.jaychang.srv.SimpleRecyclerView

class FragmentTicketHomeBinding private constructor(val root: View) {
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
    val recyclerView: SimpleRecyclerView = root.findViewById(R.id.recyclerView)
    val loadingView: View = root.findViewById(R.id.loadingView)
    /**
     * Shown in place of cells when a load returns nothing. CouponHomeFragment fills in its text.
     */
    val noTicketBlock: TextView = root.findViewById(R.id.noTicketBlock)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTicketHomeBinding =
            FragmentTicketHomeBinding(inflater.inflateRoot(R.layout.fragment_ticket_home, parent, attachToParent))
    }
}

/*
 * Coupons come from DataRepository.getTicketGroups, and only the second value of its answer is
 * used. A load starts from onTabShow, when the user is signed in and the list has no cells yet, or
 * from a pull to refresh, which forces a fresh fetch. In both cases loadData hides the loading
 * view when the answer arrives, and showData swaps in the cells.
 */
package com.ixnotro.app.pages.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnotro.app.app.TXT_TIX_No_Active_Coupons
import com.ixnotro.app.cells.CouponCell
import com.ixnotro.app.data.Coupon
import com.ixnotro.app.databinding.FragmentTicketHomeBinding
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.pages.base.BaseFragment
import com.ixnotro.app.pages.ticket.CouponDetailActivity
import org.jetbrains.anko.startActivity

/**
 * Fragment that lists the user's coupons and opens a coupon's detail screen when one is tapped.
 */
class CouponHomeFragment : BaseFragment() {
    private lateinit var binding: FragmentTicketHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = FragmentTicketHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is shared with the ticket list, so its empty text is set to the coupon
        // wording before any load.
        binding.noTicketBlock.text = TXT_TIX_No_Active_Coupons
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    override fun onTabShow() {
        super.onTabShow()

        // Without a sign-in, no request is made. Once signed in, a tab that already has cells is
        // left as is, so returning to it does not reload.
        if (!DataRepository.shared.isLogined) {
            showLoginAlert()
        } else if (binding.recyclerView.isEmpty()) {
            loadData()
        }
    }

    private fun loadData(forceLoad: Boolean = false) {
        binding.loadingView.visibility = View.VISIBLE
        // forceLoad is true only for a pull to refresh. The callback can arrive after the fragment
        // is detached, so it returns before touching any view in that case.
        DataRepository.shared.getTicketGroups(forceLoad) { _, coupons, error ->
            if (!isAdded) return@getTicketGroups
            binding.loadingView.visibility = View.GONE
            // Old cells are cleared only for a successful empty answer, as when a user with no
            // coupons refreshes. After an error they stay, and an empty list still makes showData
            // show noTicketBlock.
            if (error == null && coupons.isEmpty()) binding.recyclerView.removeAllCells()
            showData(coupons)
        }
    }

    private fun showData(coupons: List<Coupon>) {
        if (coupons.isNotEmpty()) {
            binding.noTicketBlock.visibility = View.GONE
            // Replaces rather than appends, so a refresh never duplicates cells.
            binding.recyclerView.removeAllCells()
            binding.recyclerView.addCells(coupons.map { coupon ->
                CouponCell(coupon).also {
                    it.onCellClickListener = {
                        activity?.startActivity<CouponDetailActivity>("coupon" to coupon)
                    }
                }
            })
        } else {
            binding.noTicketBlock.visibility = View.VISIBLE
        }
        // Runs in both branches, ending the refresh spinner whether or not coupons came back.
        binding.swipeRefreshLayout.isRefreshing = false
    }
}

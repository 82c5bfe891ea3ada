/*
 * Shows the user's ticket groups as a list of cells, and tapping a cell opens TicketGroupActivity
 * for that group. Data comes from DataRepository.shared.getTicketGroups. Showing the tab loads
 * once while the list is empty, and pull-to-refresh forces a reload. The callback hides the
 * spinner and rebuilds the cells. A user who is not logged in gets a login alert instead.
 */
package com.ixnotro.app.pages.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnotro.app.cells.TicketGroupCell
import com.ixnotro.app.data.TicketGroupSummary
import com.ixnotro.app.databinding.FragmentTicketHomeBinding
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.pages.base.BaseFragment
import com.ixnotro.app.pages.ticket.TicketGroupActivity
import org.jetbrains.anko.startActivity

class TicketHomeFragment : BaseFragment(){
    /**
     * Set in onCreateView; every other method here reads it, so they must run after the view
     * exists.
     */
    private lateinit var binding: FragmentTicketHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTicketHomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData(true)
        }
    }

    /**
     * Loads only when the list has no cells, so switching back to this tab keeps the shown data; a
     * fresh fetch needs pull-to-refresh.
     */
    override fun onTabShow() {
        super.onTabShow()

        if(!DataRepository.shared.isLogined){
            showLoginAlert()
        }
        else {
            if(binding.recyclerView.isEmpty()) {
                loadData()
            }
        }
    }

    private fun loadData(forceLoad : Boolean = false){
        binding.loadingView.visibility = View.VISIBLE
        DataRepository.shared.getTicketGroups(forceLoad){ ticketGroups, coupons, error ->

            if(!isAdded) return@getTicketGroups
            binding.loadingView.visibility = View.GONE

            // The coupons value from the callback is not used here; the list and empty block are
            // driven by the ticket groups, and a loaded empty list clears the cells, while a failed
            // load keeps them.
            if (error == null && ticketGroups.isEmpty()) binding.recyclerView.removeAllCells()
            showData(ticketGroups)

            // Login is checked again after the result arrives, so the alert also shows if the
            // repository reports logged out at that point.
            if(!DataRepository.shared.isLogined){
                showLoginAlert()
            }
        }
    }

    /**
     * A non-empty result replaces the cells rather than appending to them; both branches stop the
     * pull-to-refresh spinner.
     */
    private fun showData(ticketGroups: List<TicketGroupSummary>) {
        if(ticketGroups.isNotEmpty()) {
            binding.noTicketBlock.visibility = View.GONE
            binding.recyclerView.removeAllCells()
            val cells = ticketGroups.map { ticketGroup ->
                val cell = TicketGroupCell(ticketGroup)
                cell.onCellClickListener = {
                    activity?.startActivity<TicketGroupActivity>("ticketGroup" to ticketGroup)
                }
                cell
            }
            binding.recyclerView.addCells(cells)
        }
        else {
            // An empty result shows the empty block; only a failed load has left earlier cells.
            binding.noTicketBlock.visibility = View.VISIBLE
        }
        binding.swipeRefreshLayout.isRefreshing = false
    }

}

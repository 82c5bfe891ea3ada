/*
 * Pages through the tickets of a group, one TicketDetailCell each, with a row of page dots. It
 * reads the group and a starting index from the intent and fills the same image and text header as
 * the list page. Each cell's floor-plan button opens FloorplanActivity, and its manage button
 * shows a LoginFragment pointed at that ticket's event page. A scroll listener moves the dots as
 * tickets scroll past. Only after that does the list jump to the starting ticket.
 */
package com.ixnotro.app.pages.ticket

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnotro.app.app.App
import com.ixnotro.app.cells.TicketDetailCell
import com.ixnotro.app.data.TicketGroupSummary
import com.ixnotro.app.databinding.ActivityTicketGroupDetailBinding
import com.ixnotro.app.pages.base.BaseActivity
import com.ixnotro.app.pages.home.LoginFragment
import com.ixnotro.app.utils.toGlideUrl
import jp.wasabeef.glide.transformations.BlurTransformation
import org.jetbrains.anko.startActivity

class TicketGroupDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityTicketGroupDetailBinding
    lateinit var ticketGroup: TicketGroupSummary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketGroupDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        ticketGroup = intent.getSerializableExtra("ticketGroup") as TicketGroupSummary
        // If the extra is absent, getIntExtra returns 0 and the list opens on the first ticket.
        val defaultIndex = intent.getIntExtra("defaultIndex", 0)
        Glide.with(this).load(ticketGroup.event.header.image.url.toGlideUrl()).apply(
            RequestOptions.bitmapTransform(
                BlurTransformation(
                    25, 3)
            )
        ).into(binding.eventBackImageView)
        Glide.with(this).load(ticketGroup.event.header.image.url.toGlideUrl()).into(binding.eventImageView)
        binding.nameLabel.text = ticketGroup.event.header.name.displayText
        binding.descLabel.text = ticketGroup.event.displaySummary

        val cells = ticketGroup.tickets.map { ticket ->
            TicketDetailCell(ticket).also {
                // A ticket whose seat is null ignores the press, so FloorplanActivity only
                // receives seated tickets.
                it.floorPlanButtonCallback = {
                    if(ticket.seat != null) {
                        startActivity<FloorplanActivity>("ticket" to ticket)
                    }
                }
                // The URL joins domain and path with no separator. For eventId 42, the fragment
                // gets App.shared.domain + "my/tickets/42".
                it.manageButtonCallback = {
                    val loginFragment = LoginFragment()
                    val bundle = Bundle()
                    bundle.putString("url", App.shared.domain + "my/tickets/${ticket.eventId}")
                    loginFragment.arguments = bundle
                    loginFragment.show(supportFragmentManager, "LoginFragment")
                }
            }
        }
        binding.recyclerView.addCells(cells)
        // One dot per cell, set before scrolling starts, so the positions reported below fall in 0
        // until cells.size.
        binding.dotView.setNoOfPages(cells.size)
        // Keep the page indicator in sync with the first fully visible ticket
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast throws if the RecyclerView uses a layout manager that is not a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // When no item is fully visible, for example halfway between two tickets, this
                // returns RecyclerView.NO_POSITION (-1), and that value is passed to the dots
                // unchanged.
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                binding.dotView.onPageChange(position)
            }
        })
        // The listener is added first because RecyclerView reports an onScrolled after the layout
        // that this jump causes. That way the dots start on defaultIndex instead of 0.
        binding.recyclerView.scrollToPosition(defaultIndex)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the toolbar's up arrow; going back and returning true consumes the tap.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

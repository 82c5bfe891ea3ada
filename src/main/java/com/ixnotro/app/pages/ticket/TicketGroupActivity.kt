/*
 * Shows one ticket group as a list. It reads a TicketGroupSummary from the launching intent, draws
 * the event image twice (a blurred backdrop and a sharp copy), fills the name and summary labels,
 * and builds one TicketListCell per ticket. Tapping a cell opens TicketGroupDetailActivity with
 * the same group and the tapped ticket's position, so the detail page opens on that ticket. The
 * toolbar's up arrow goes back.
 */
package com.ixnotro.app.pages.ticket

import android.os.Bundle
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnotro.app.cells.TicketListCell
import com.ixnotro.app.data.TicketGroupSummary
import com.ixnotro.app.databinding.ActivityTicketGroupBinding
import com.ixnotro.app.pages.base.BaseActivity
import com.ixnotro.app.utils.toGlideUrl
import jp.wasabeef.glide.transformations.BlurTransformation
import org.jetbrains.anko.startActivity

class TicketGroupActivity : BaseActivity() {
    private lateinit var binding: ActivityTicketGroupBinding
    lateinit var ticketGroup: TicketGroupSummary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // An `as` cast to a non-null type throws if the "ticketGroup" extra is missing or is
        // another type, so this page can only be started with that extra set.
        ticketGroup = intent.getSerializableExtra("ticketGroup") as TicketGroupSummary
        // This blurred copy fills the background behind the sharp copy loaded into eventImageView
        // on the next line; both load the same URL.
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
            TicketListCell(ticket).also {
                it.setOnCellClickListener {
                    // indexOf finds the position by equals, so a ticket equal to an earlier one
                    // sends the earlier index as "defaultIndex".
                    startActivity<TicketGroupDetailActivity>("ticketGroup" to ticketGroup, "defaultIndex" to ticketGroup.tickets.indexOf(ticket))
                }
            }
        }
        binding.recyclerView.addCells(cells)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the up arrow enabled in onCreate; returning true marks the tap as handled
            // after going back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

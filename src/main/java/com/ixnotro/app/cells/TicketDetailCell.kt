/*
 * Detail row for one Ticket, showing its QR code, session start time, zone, seats and the zone
 * description rendered from HTML. Taps on the manage and floor plan buttons go to callbacks that
 * the owner assigns on the cell, so the cell itself handles no navigation.
 */
package com.ixnotro.app.cells

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.ixnotro.app.R
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.databinding.CellTicketDetailBinding
import com.ixnotro.app.utils.toGlideUrl
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.SimpleViewHolder

class TicketDetailCell(data: Ticket) : SimpleCell<Ticket, TicketDetailCell.ViewHolder>(data) {

    class ViewHolder(val binding: CellTicketDetailBinding) : SimpleViewHolder(binding.root)

    // init callback functions
    var manageButtonCallback: (() -> Unit)? = null
    /**
     * Either callback may stay null, in which case a tap does nothing.
     */
    var floorPlanButtonCallback: (() -> Unit)? = null

    override fun getLayoutRes() = R.layout.cell_ticket_detail

    override fun onCreateViewHolder(parent: ViewGroup, view: View): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflaterBinding = CellTicketDetailBinding.inflate(inflater, parent, false)
        return ViewHolder(inflaterBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, context: Context, payload: Any?) {
        val binding = viewHolder.binding

        Glide.with(context)
            .load(item.qrCodeLink.toGlideUrl())
            .into(binding.imageView)

        binding.timeLabel.text = item.session.time?.displayStart ?: ""
        binding.zoneLabel.text = item.zone.name.displayText
        binding.seatLabel.text = item.displaySeats

        // A missing description renders as empty text.
        binding.zoneDescTextView.text =
            HtmlCompat.fromHtml(item.zone.desc?.displayText ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The floor plan button is shown only for tickets that have a seat.
        item.seat?.let {
            binding.floorplanButton.visibility = View.VISIBLE
        } ?: kotlin.run {
            binding.floorplanButton.visibility = View.GONE
        }

        // Listeners are set again on every bind so a recycled view calls this cell's callbacks.
        // The floor plan listener is attached even while the button is hidden.
        binding.floorplanButton.setOnClickListener { floorPlanButtonCallback?.invoke() }

        binding.manageTicketButton.setOnClickListener { manageButtonCallback?.invoke() }
    }
}

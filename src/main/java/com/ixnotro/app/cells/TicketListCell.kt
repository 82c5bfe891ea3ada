/*
 * Compact list row for one Ticket showing its QR code, holder name, session time with zone, and
 * seat id.
 */
package com.ixnotro.app.cells

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixnotro.app.R
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.databinding.CellTicketListBinding
import com.ixnotro.app.utils.toGlideUrl
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.SimpleViewHolder

class TicketListCell(data: Ticket) : SimpleCell<Ticket, TicketListCell.ViewHolder>(data) {

    class ViewHolder(val binding: CellTicketListBinding) : SimpleViewHolder(binding.root)

    override fun getLayoutRes() = R.layout.cell_ticket_list

    override fun onCreateViewHolder(parent: ViewGroup, view: View): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflaterBinding = CellTicketListBinding.inflate(inflater, parent, false)
        return ViewHolder(inflaterBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, context: Context, payload: Any?) {
        val binding = viewHolder.binding

        Glide.with(context)
            .load(item.qrCodeLink.toGlideUrl())
            .into(binding.imageView)

        // Tickets without a holder or seat get blank name and seat labels, which overwrites stale
        // text from a recycled row.
        binding.nameLabel.text = item.holder?.name ?: ""
        // Two lines, time then zone. With no session time the first line is empty, giving "\nZone
        // A".
        binding.descLabel.text = "${item.session.time?.displayStart ?: ""}\n${item.zone.name.displayText}"
        binding.seatLabel.text = item.seat?.seatId ?: ""
    }

}

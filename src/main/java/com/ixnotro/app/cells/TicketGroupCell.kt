/*
 * Row summarising a ticket group by its event. The event header image fills two views, one blurred
 * as a backdrop and one left sharp, beside the event name and summary.
 */
package com.ixnotro.app.cells

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnotro.app.R
import com.ixnotro.app.data.TicketGroupSummary
import com.ixnotro.app.databinding.CellTicketGroupBinding
import com.ixnotro.app.utils.toGlideUrl
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.SimpleViewHolder
import jp.wasabeef.glide.transformations.BlurTransformation

class TicketGroupCell(data: TicketGroupSummary) : SimpleCell<TicketGroupSummary, TicketGroupCell.ViewHolder>(data) {

    class ViewHolder(val binding: CellTicketGroupBinding) : SimpleViewHolder(binding.root)

    override fun getLayoutRes() = R.layout.cell_ticket_group

    override fun onCreateViewHolder(parent: ViewGroup, view: View): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflaterBinding = CellTicketGroupBinding.inflate(inflater, parent, false)
        return ViewHolder(inflaterBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, context: Context, payload: Any?) {
        val binding = viewHolder.binding

        // BlurTransformation(25, 3) downsamples the bitmap by 3 and then blurs it with radius 25,
        // which softens the backdrop.
        Glide.with(context)
            .load(item.event.header.image.url.toGlideUrl())
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(binding.imageView)

        // Same URL as above, loaded again without a transformation for the sharp event image.
        Glide.with(context)
            .load(item.event.header.image.url.toGlideUrl())
            .into(binding.eventImageView)

        binding.eventTitleLabel.text = item.event.header.name.displayText
        binding.eventDescLabel.text = item.event.displaySummary
    }
}

/*
 * Binds a ticket group cell's two image views and its event title and description labels, each
 * looked up once from the root built by inflate.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotro.app.R

class CellTicketGroupBinding private constructor(val root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val eventImageView: ImageView = root.findViewById(R.id.eventImageView)
    val eventTitleLabel: TextView = root.findViewById(R.id.eventTitleLabel)
    val eventDescLabel: TextView = root.findViewById(R.id.eventDescLabel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CellTicketGroupBinding =
            CellTicketGroupBinding(inflater.inflateRoot(R.layout.cell_ticket_group, parent, attachToParent))
    }
}

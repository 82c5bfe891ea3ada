/*
 * Binds a ticket list cell's image and its name, description and seat labels, each looked up once
 * by id in the inflated root. The private constructor leaves inflate as the only way to build it.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotro.app.R

class CellTicketListBinding private constructor(val root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val descLabel: TextView = root.findViewById(R.id.descLabel)
    val seatLabel: TextView = root.findViewById(R.id.seatLabel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CellTicketListBinding =
            CellTicketListBinding(inflater.inflateRoot(R.layout.cell_ticket_list, parent, attachToParent))
    }
}

/*
 * Binds a ticket detail cell: its image, the time, zone and seat labels, the zone description, and
 * the floorplan and manage-ticket buttons, each found once by id in the inflated root.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ixnotro.app.R

class CellTicketDetailBinding private constructor(val root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val timeLabel: TextView = root.findViewById(R.id.timeLabel)
    val zoneLabel: TextView = root.findViewById(R.id.zoneLabel)
    val seatLabel: TextView = root.findViewById(R.id.seatLabel)
    val zoneDescTextView: TextView = root.findViewById(R.id.zoneDescTextView)
    val floorplanButton: Button = root.findViewById(R.id.floorplanButton)
    val manageTicketButton: Button = root.findViewById(R.id.manageTicketButton)

    companion object {
        // The only overload. parent supplies the root's layout params, and the root is added to
        // parent only when attachToParent is true.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CellTicketDetailBinding =
            CellTicketDetailBinding(inflater.inflateRoot(R.layout.cell_ticket_detail, parent, attachToParent))
    }
}

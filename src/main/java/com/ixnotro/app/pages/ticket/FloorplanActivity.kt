/*
 * Shows the floor plan for one ticket passed in the intent under "ticket", with the ticket's seat
 * text as the toolbar title. Glide loads the small floor plan image and applies
 * SeatTransformation. That transformation receives the seat and the floor plan's raw size
 * attributes, so it can scale seat coordinates to the loaded bitmap and mark the seat.
 */
package com.ixnotro.app.pages.ticket

import android.os.Bundle
import android.view.MenuItem
import com.bumptech.glide.Glide
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.databinding.ActivityFloorplanBinding
import com.ixnotro.app.pages.base.BaseActivity
import com.ixnotro.app.utils.toGlideUrl

class FloorplanActivity : BaseActivity() {

    private lateinit var binding: ActivityFloorplanBinding

    lateinit var ticket: Ticket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFloorplanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is kept visible so the seat text set below appears in the toolbar.
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // The cast throws if the extra is missing or not a Ticket.
        ticket = intent.getSerializableExtra("ticket") as Ticket

        //setup ui
        title = ticket.displaySeats

        // The caller opens this screen only for a seated ticket; a zone without seat info or floor
        // plan leaves the image empty.
        ticket.zone.seatInfo?.floorPlan?.let { floorPlan ->
            Glide.with(this)
                    .load(floorPlan.urlS0.toGlideUrl())
                .transform(SeatTransformation(ticket.seat!!, floorPlan.attributes))
                    .into(binding.photoView)
        }
    }

    /**
     * The up arrow returns through onBackPressed; other items use the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

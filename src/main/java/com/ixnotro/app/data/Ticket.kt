/*
 * Holds one ticket read from JSON and derives lookups and labels from it. The zone and session
 * getters search the event of parentGroup, which the JSON does not fill and which must be set
 * first. The QR link and seat label are rebuilt on each read.
 */
package com.ixnotro.app.data

import com.ixnotro.app.R
import com.ixnotro.app.app.App
import com.squareup.moshi.Json
import java.io.Serializable

class Ticket : BaseData() {
    // JSON Deserialized properties
    @Json(name = "ticket_id")
    var id = ""

    @Json(name = "event_id")
    var eventId = ""

    @Json(name = "session_id")
    var sessionId = ""

    @Json(name = "zone_id")
    var zoneId = ""

    @Json(name = "used")
    var used = false

    @Json(name = "holder")
    var holder: TicketHolder? = null

    @Json(name = "seat")
    var seat: TicketSeat? = null

    // Unserialized Property
    lateinit var parentGroup: TicketGroupSummary

    val zone: Event.Zone
        get() {
            // Throws NoSuchElementException when no zone of the event has this zoneId.
            return parentGroup.event.zones.first { it.id == zoneId }
        }

    val session: Event.Session
        get() = parentGroup.event.sessions.first { it.id == sessionId }

    /**
     * No separator is added, so the domain must end with a slash.
     */
    val qrCodeLink: String
        get() = App.shared.domain + "api/tickets/" + id + "/qr_code"

    val displaySeats: String
        get() {
            // Holder name N with seat 12 gives "N - ", then the seat text, a space and 12; with
            // neither, the label is empty.
            val holderName = if (holder?.name != null) "${holder!!.name} - " else ""
            return if (seat != null) holderName + App.context.getString(R.string.TXT_BUY_Seat) + " " + seat!!.seatId
            else holderName
        }

    data class TicketHolder (@Json(name = "name")
                             var name: String? = null) : Serializable

    data class TicketSeat (
            @Json(name = "seat_id")
            var seatId: String = "",
            val center: TicketSeatCenter,
            val radius: Float) : Serializable

    data class TicketSeatCenter (val x: Float, val y: Float) : Serializable
}

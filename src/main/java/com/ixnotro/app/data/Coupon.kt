/*
 * Ticket model read from JSON by Moshi. Its zone is looked up in the event's zones, and its QR
 * link is built from App.shared.domain.
 */
package com.ixnotro.app.data

import com.ixnotro.app.app.App
import com.squareup.moshi.Json

class Coupon: BaseData() {

    // *  data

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

    @Json(name = "event")
    lateinit var event: Event

    /**
     * Throws if no zone's id equals zoneId, or if event was never set.
     */
    val zone: Event.Zone get() =
        event.zones.first { it.id == zoneId }

    val qrCodeLink: String get() =
        App.shared.domain + "api/tickets/" + id + "/qr_code"
}

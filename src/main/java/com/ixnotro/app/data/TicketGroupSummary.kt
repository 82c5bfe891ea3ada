/*
 * Groups one event's tickets with that event and its session list, both filled from JSON.
 * Ticket.parentGroup points back here to resolve zones and sessions.
 */
package com.ixnotro.app.data

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Class used to hold a JSON deserialized TicketGroupSummary object
 */
class TicketGroupSummary : BaseData() {
    @Json(name = "event_id")
    var eventId = ""

    var groupIds: MutableList<String> = ArrayList()

    var tickets: MutableList<Ticket> = ArrayList()

    @Json(name = "event")
    lateinit var event: Event

    @Json(name = "sessions")
    lateinit var sessions:  List<TicketGroupSummarySession>

    /**
     * Reading this before sessions is set throws.
     */
    val sessionIds: List <String>
    get() = sessions.map { it.sessionId }

    data class TicketGroupSummarySession (@Json(name = "session_id")
                                          var sessionId: String = ""): Serializable
}

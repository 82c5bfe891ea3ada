package com.ixnotro.app.data

import com.squareup.moshi.Json

/**
 * Class used to hold a JSON deserialized TicketGroup object
 */
class TicketGroup : BaseData() {
    @Json(name = "ticket_group_id")
    var id = ""

    enum class State(val key: String) {
        /**
         * The key holds the JSON string for each state, since the Kotlin names differ from it.
         */
        mineNamed ("mine_named"),
        mineUnnamed ("mine_unnamed")
    }
}

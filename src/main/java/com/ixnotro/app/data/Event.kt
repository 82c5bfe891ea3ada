/*
 * Event model read from JSON by Moshi. It holds a header, venue, sessions and zones as nested
 * Serializable types. Its text comes from MultilingualData, so it follows the app language
 * preference. The id is marked as the Realm primary key.
 */
package com.ixnotro.app.data

import android.annotation.SuppressLint
import com.squareup.moshi.Json
import io.realm.annotations.PrimaryKey
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

open class Event: BaseData() {

    // *  data

    @PrimaryKey
    @Json(name = "event_id")
    var id: String = ""

    @Json(name = "header")
    lateinit var header: Header

    @Json(name = "date_and_time")
    var dateAndTime: MultilingualData? = null

    @Json(name = "venue")
    lateinit var venue: MultilingualData

    @Json(name = "sessions")
    lateinit var sessions: Array<Session>

    @Json(name = "zones")
    lateinit var zones: Array<Zone>

    /**
     * A null dateAndTime leaves the first line empty. Reading this before venue is set throws.
     */
    val displaySummary: String
        get() =
            "${dateAndTime?.displayText ?: ""}\n${venue.displayText}"

    data class Header(@Json(name = "title")
                      var name: MultilingualData,

                      @Json(name = "image")
                      var image: ImageResData): Serializable

    data class Session(@Json(name = "session_id")
                       var id: String = "",

                       @Json(name = "time")
                       val time: Time?): Serializable {

        /**
         * True while start, compared with the current epoch milliseconds, is still ahead. Throws
         * if time is null.
         */
        fun isActive(): Boolean =
            time!!.start > Date().time
    }

    /**
     * Coupon.zone finds a zone by comparing this id with its zoneId.
     */
    data class Zone(@Json(name = "zone_id")
                    var id: String = "",

                    @Json(name = "name")
                    val name: MultilingualData,

                    @Json(name = "description")
                    val desc: MultilingualData?,

                    @Json(name = "coupon_image")
                    val couponImage: ImageResData?,

                    @Json(name = "seat_info")
                    val seatInfo: ZoneSeat? = null): Serializable

    class ZoneSeat: Serializable {

        @Json(name = "floor_plan")
        var floorPlan: ImageResData? = null
    }


    data class Time(@Json(name = "start")
                    var start: Long = 0,

                    @Json(name = "end")
                    var end: Long?): Serializable {

        /**
         * Formats with SimpleDateFormat's default pattern, and the lint warning for that is
         * suppressed.
         */
        @get:SuppressLint("SimpleDateFormat")
        val displayStart: String
            get() {
                val sdf = SimpleDateFormat()
                return sdf.format(Date(start))
            }
    }
}

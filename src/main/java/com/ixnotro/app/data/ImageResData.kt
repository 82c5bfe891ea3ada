/*
 * Image reference holding a URL and width and height attributes. urlS0 appends "=s0" to the URL.
 */
package com.ixnotro.app.data

import java.io.Serializable

class ImageResData: Serializable {

    // *  data

    var url: String = ""

    lateinit var attributes: Attributes

    val urlS0: String get() =
        "$url=s0"

    override fun toString(): String =
        "{ url: $url }"

    data class Attributes(val width: Float,
                          val height: Float): Serializable
}

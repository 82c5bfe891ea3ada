/*
 * Serializable base for data models, with an empty, overridable postParsing hook.
 */
package com.ixnotro.app.data

import com.beust.klaxon.JsonObject
import java.io.Serializable

open class BaseData: Serializable {

    open fun postParsing(json: JsonObject) {

    }
}

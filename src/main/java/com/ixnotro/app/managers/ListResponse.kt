/*
 * Turns a parsed JSON object into a typed page with a paging cursor and an optional error. Each
 * array element is re-serialized and decoded by Moshi's adapter for T, and a null object or a
 * missing array yields an empty list.
 */
package com.ixnotro.app.managers

import com.beust.klaxon.JsonObject

data class ListResponse<T>(val results: List<T>, val cursor: String, val throwable: Throwable?) {
    companion object {
        inline fun <reified T> new(jsonObject: JsonObject?, throwable: Throwable?, fieldName: String = "results"): ListResponse<T> {
            val array = jsonObject?.array<JsonObject>(fieldName)
            val results: List<T> = when (array) {
                null -> emptyList()
                else -> array.map { DataRepository.shared.moshi.adapter(T::class.java).fromJson(it.toJsonString())!! }
            }
            // The cursor is only meaningful when more results are available
            val cursor = when (jsonObject?.boolean("more") == true) {
                true -> jsonObject?.string("cursor") ?: ""
                false -> ""
            }
            return ListResponse(results ,cursor, throwable)
        }
    }
}

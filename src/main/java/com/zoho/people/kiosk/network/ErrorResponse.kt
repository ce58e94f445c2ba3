/*
 * Moshi model of a JSON object whose single key, "errors", may be absent and then stays null.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "errors")
    @JvmField
    val errors: ErrorsClass? = null
)

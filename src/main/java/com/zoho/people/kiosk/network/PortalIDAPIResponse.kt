/*
 * Moshi model of a JSON reply that reads an "errors" object twice: once at the top level and once
 * inside the nested "response" object, which is parsed as an ErrorResponse.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing "status" key defaults to 0 here, not to 1 as in PhotoAPIResponse and
 * ProfileAPIResponse.
 */
@JsonClass(generateAdapter = true)
data class PortalIDAPIResponse(
    @Json(name = "uri")
    @JvmField
    val uri: String? = "",
    @Json(name = "status")
    @JvmField
    val status: Int = 0,
    @Json(name = "result")
    @JvmField
    val result: PortalIDResultClass? = null,
    @Json(name = "message")
    @JvmField
    val message: String? = null,
    @Json(name = "errors")
    @JvmField
    val errors: ErrorsClass? = null,
    @Json(name = "response")
    @JvmField
    val errorResponse: ErrorResponse? = null,
)

package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A body with no "status" reads as 0. Errors may come at top level under "errors" or nested under
 * "response".
 */
@JsonClass(generateAdapter = true)
data class PortalIDAPIResponse(
    @Json(name = "uri")
    val uri: String? = "",
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "result")
    val result: PortalIDResultClass? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "errors")
    val errors: ErrorsClass? = null,
    @Json(name = "response")
    val errorResponse: ErrorResponse? = null,
)

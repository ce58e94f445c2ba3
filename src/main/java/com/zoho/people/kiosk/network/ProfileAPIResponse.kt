/*
 * Moshi model of a JSON reply whose "result" is parsed as ProfileResultClass and whose nested
 * "response" object becomes an ErrorResponse.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent keys fall back to the defaults: status 1, uri "", and null for the rest. An explicit JSON
 * null still sets uri to null.
 */
@JsonClass(generateAdapter = true)
data class ProfileAPIResponse(
    @Json(name = "uri")
    @JvmField
    val uri: String? = "",
    @Json(name = "status")
    @JvmField
    val status: Int = 1,
    @Json(name = "result")
    @JvmField
    val result: ProfileResultClass? = null,
    @Json(name = "message")
    @JvmField
    val message: String? = null,
    @Json(name = "response")
    @JvmField
    val errorResponse: ErrorResponse? = null,
)

/*
 * Moshi model of a JSON reply with uri, status, result, message and code fields, plus a nested
 * "response" object that is read as an ErrorResponse.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing "status" key leaves 1 here. A missing "uri" gives "", while an explicit JSON null
 * gives null.
 */
@JsonClass(generateAdapter = true)
data class PhotoAPIResponse(
    @Json(name = "uri")
    @JvmField
    val uri: String? = "",
    @Json(name = "status")
    @JvmField
    val status: Int = 1,
    @Json(name = "result")
    @JvmField
    val result: PhotoResultClass? = null,
    @Json(name = "message")
    @JvmField
    val message: String? = null,
    @Json(name = "code")
    @JvmField
    val code: String? = null,
    @Json(name = "response")
    @JvmField
    val errorResponse: ErrorResponse? = null,
)

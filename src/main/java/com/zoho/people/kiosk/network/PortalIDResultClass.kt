/*
 * Moshi model of the PortalIDAPIResponse result: "zaid" is optional, but a missing or null
 * "deviceName" makes parsing throw.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortalIDResultClass(
    @Json(name = "zaid")
    @JvmField
    val zaid: String? = null,
    @Json(name = "deviceName")
    @JvmField
    val deviceName: String,
)

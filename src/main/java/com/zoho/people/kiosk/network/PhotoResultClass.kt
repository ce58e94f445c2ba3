package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi rejects a result that lacks, or nulls, any of the five non-null fields. The time fields
 * may be absent.
 */
@JsonClass(generateAdapter = true)
data class PhotoResultClass(
    @Json(name = "empId")
    val empId: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "erecno")
    val erecNo: String,
    @Json(name = "zuid")
    val zuid: String,
    @Json(name = "fromTime")
    val fromTime: String? = null,
    @Json(name = "toTime")
    val toTime: String? = null,
    @Json(name = "totalHrs")
    val totalHours: String? = null,
)

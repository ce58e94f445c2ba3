/*
 * Moshi model of the "result" object in PhotoAPIResponse, holding identifiers and names plus three
 * optional time strings.
 */
package com.zoho.people.kiosk.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The five fields without defaults are required: if any of their keys is missing or null, Moshi
 * throws JsonDataException. The three time fields stay null when absent.
 */
@JsonClass(generateAdapter = true)
data class PhotoResultClass(
    @Json(name = "empId")
    @JvmField
    val empId: String,
    @Json(name = "firstName")
    @JvmField
    val firstName: String,
    @Json(name = "lastName")
    @JvmField
    val lastName: String,
    @Json(name = "erecno")
    @JvmField
    val erecNo: String,
    @Json(name = "zuid")
    @JvmField
    val zuid: String,
    @Json(name = "fromTime")
    @JvmField
    val fromTime: String? = null,
    @Json(name = "toTime")
    @JvmField
    val toTime: String? = null,
    @Json(name = "totalHrs")
    @JvmField
    val totalHours: String? = null,
)

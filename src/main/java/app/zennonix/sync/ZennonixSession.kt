package app.zennonix.sync

import org.json.JSONObject
import java.util.Date

/**
 * One API call as RequestLogger saw it: when it started, the URL, the request's headers (the
 * Authorization header by its length only) and parameters, the outcome (code, content type, time
 * taken and any network diagnostics) and the response text. Written to the local log as one line.
 */
class ZennonixSession(
    val startedAt: Date,
    val url: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val props: Map<String, String>,
    val response: String,
    val tag: String?
) {
    fun toJson(): JSONObject = JSONObject()
        .put("url", url)
        .put("headers", JSONObject(headers))
        .put("params", JSONObject(params))
        .put("props", JSONObject(props))
        .put("response", response)

    override fun toString(): String = "API " + (tag ?: "") + toJson()
}

/*
 * Builds a log record from one finished HTTP exchange and passes it to ZennonixLogger.logWithTag
 * on Dispatchers.IO. The record holds the request URL, headers, query and body parameters, and the
 * response code, charset, timing and response text. invoke asks create for a new instance with the
 * same captured values and runs invokeSuspend on it. invokeSuspend is an ordinary function, so it
 * does all its work in one pass with no suspension point. If the trace-route or ping flag is set,
 * it also probes two hosts, limited by the shared NetworkDiagnostics.activeCount counter, and
 * merges the results into the session properties.
 */
package app.network2

import com.zoho.people.kiosk.zennonix.events.`ZAEvents$Debug` as Debug

import kotlin.coroutines.Continuation


import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response

import app.zennonix.sync.ZennonixSession

import java.nio.charset.Charset
import java.util.Date

import app.network.interceptors.ExchangeInterceptor


import kotlin.jvm.internal.Ref

import okhttp3.Request as y1_2

import app.logging.ZennonixLogger
import app.logging.NetworkDiagnostics

import okio.Buffer

import app.biometric.KioskUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Suspend lambda that turns one finished HTTP exchange into an ZennonixSession. The Ref holders are
 * read when it runs, so they hold whatever the caller last stored in them.
 */
class RequestLogger(
    @JvmField val exchange: y1_2,
    @JvmField val response: Ref.ObjectRef<Response?>,
    @JvmField val contentType: Ref.ObjectRef<Charset?>,
    @JvmField val responseText: String,
    @JvmField val timeTakenMs: Long,
    @JvmField val traceRouteEnabled: Boolean,
    @JvmField val pingEnabled: Boolean,
    @JvmField val startedAt: Date,
    @JvmField val charset: ExchangeInterceptor,
    @JvmField val bodyLabel: Ref.ObjectRef<Any?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The work always runs on the new instance from create, not on this one. The scope is passed
     * to create as its unused value argument.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (create(null, scope) as RequestLogger).invokeSuspend(Unit)
    }

    /**
     * The Ref holders are passed by reference, so the new instance sees whatever the caller later
     * stores in them.
     */
    fun create(completion: Continuation<*>?, value: Any?): Any =
        RequestLogger(exchange, response, contentType, responseText, timeTakenMs, traceRouteEnabled, pingEnabled, startedAt, charset, bodyLabel, completion)

    /**
     * Always returns Unit, and the result argument is never read.
     */
    fun invokeSuspend(result: Any?): Any? {

        val request = exchange.url
        val requestUrl = request.toString()
        // Both maps keep insertion order. A repeated key overwrites the earlier value but keeps
        // its original position.
        val headersMap = linkedMapOf<String, String>()
        val paramsMap = linkedMapOf<String, String>()
        debugLog("requestUrl: $requestUrl")

        val headers = exchange.headers
        // Only the length of the Authorization header is recorded.
        for ((key, value) in headers) {
            // For example, an Authorization value of "Bearer abc" is stored as "10". If a header
            // name repeats, only its last value is kept.
            headersMap[key] = if (key == "Authorization") value.length.toString() else value
        }

        // Values come from the decoded URL. A parameter with no value yields null, which toString
        // turns into the text "null".
        for (i in 0 until request.querySize) {
            val key = request.queryParameterName(i)
            val value = request.queryParameterValue(i).toString()
            debugLog("$key, $value")
            paramsMap[key] = value
        }

        val requestBody = exchange.body
        // Form fields stay URL-encoded and go into the same map as query parameters, so a form
        // field with the same name replaces the query value.
        if (requestBody is FormBody) {
            for (i in 0 until requestBody.size) {
                val key = requestBody.encodedName(i)
                val value = requestBody.encodedValue(i)
                debugLog("$key, $value")
                paramsMap[key] = value
            }
        } else if (requestBody is MultipartBody) {
            requestBody.parts.forEachIndexed { index, part ->
                val body = part.body
                // OkHttp reports -1 for an unknown length, which is below 1,000, so such parts
                // take the read branch.
                val contentLength = body.contentLength()
                val key = "requestBody.parts $index, ${part.headers}"
                // Small plain-text parts are read in full; others are recorded by label and size.
                val value = when {
                    contentLength < 1_000 -> try {
                        val buffer = Buffer()
                        // Copies the part body into an in-memory buffer so isPlaintext can inspect
                        // it before it is read as text.
                        body.writeTo(buffer)
                        // Any failure here, including a null charset, is turned into its stack trace
                        // text, which is stored as the value.
                        if (ExchangeInterceptor.isPlaintext(buffer)) buffer.readString(contentType.element!!) else "${bodyLabel.element} _$contentLength"
                    } catch (throwable: Throwable) {
                        throwable.stackTraceToString()
                    }
                    else -> "${bodyLabel.element} _$contentLength"
                }
                debugLog("$key, $value")
                paramsMap[key] = value
            }
        }

        debugLog("headers: \n${(headers.toList() as Iterable<*>).joinToString("\n\r") { it.toString() }}")

        val statusCode = response.element?.code
        debugLog("code: $statusCode, contentType: ${contentType.element}")

        debugLog("response:  $responseText")

        val sessionProps = linkedMapOf<String, String>()
        // With no response, code becomes the text "null". A null charset likewise gives "null" for
        // contentType.
        sessionProps["code"] = response.element?.code.toString()
        sessionProps["contentType"] = contentType.element.toString()
        sessionProps["timeTaken"] = timeTakenMs.toString()

        // Either flag alone runs all four probes: ping and trace route against both hosts.
        if (traceRouteEnabled || pingEnabled) {
            val traceProps = linkedMapOf<String, Any>()
            // Diagnostics are skipped while more than three runs are in progress.
            if (NetworkDiagnostics.activeCount.get() > 3) {
                traceProps["traceRouteJobsThresholdReached"] = "true"
            } else {
                // With three runs active the check above still passes, and this run becomes the
                // fourth. Only a count of four or more skips the probes.
                NetworkDiagnostics.activeCount.incrementAndGet()

                NetworkDiagnostics.pingHost("www.example${KioskUtils.getStringPreference("PERM_SELECTED_REGION", ".com")}").also {
                    ZennonixLogger.trackEvent(Debug.pingZoho, it)
                    it.entries.forEach { (k, v) -> traceProps["zohoPingInfo_$k"] = v }
                }

                NetworkDiagnostics.traceRouteTo("www.example${KioskUtils.getStringPreference("PERM_SELECTED_REGION", ".com")}").also {
                    ZennonixLogger.trackEvent(Debug.traceRouteZoho, it)
                    it.entries.forEach { (k, v) -> traceProps["zohoTraceRouteInfo$k"] = v }
                }

                NetworkDiagnostics.pingHost("www.google.com").also {
                    ZennonixLogger.trackEvent(Debug.pingGoogle, it)
                    it.entries.forEach { (k, v) -> traceProps["googlePingInfo$k"] = v }
                }

                NetworkDiagnostics.traceRouteTo("www.google.com").also {
                    ZennonixLogger.trackEvent(Debug.traceRouteGoogle, it)
                    it.entries.forEach { (k, v) -> traceProps["googleTraceRouteInfo$k"] = v }
                }

                NetworkDiagnostics.activeCount.decrementAndGet()
            }
            // Every entry is stored as text under an apiDelayTrace_ prefix. For example, the
            // threshold marker becomes apiDelayTrace_traceRouteJobsThresholdReached = "true".
            traceProps.entries.forEach { (k, v) -> sessionProps["apiDelayTrace_$k"] = v.toString() }
        }


        // The session is sent with the logger's shared scope and sync mutex. startedAt and
        // responseText are passed through unchanged.
        ZennonixLogger.logWithTag(
            ZennonixLogger.coroutineScope,
            Dispatchers.IO,
            ZennonixLogger.syncMutex,
            ZennonixSession(startedAt, requestUrl, headersMap, paramsMap, sessionProps, responseText, null)
        )
        return Unit
    }
}

/** Debug trace hook; intentionally empty. */
@Suppress("UNUSED_PARAMETER", "NOTHING_TO_INLINE")
private inline fun debugLog(value: String) {
}

/*
 * Turns either a stored feedback entry or a log JSON object into an HTTP request, runs it through
 * RequestExecutor and returns whatever the executor returns. The constructor's typeOfInvitation
 * picks the branch, and dataType and owner are then cast to the types that branch expects:
 * FeedbackEntity with FeedbackRepository, or JSONObject with RemoteLogger. A mismatched pair fails
 * with a ClassCastException. Both branches add the app metadata from the AppConfig, encode the
 * JSON with encodeBody, and send the same bearer token, mapid and apid headers. Whether infcnt is
 * null decides which identity query parameters are sent.
 */
package app.kiosk.feedback

import app.user.UserInfo as AnrStatsResponse
import device.AppConfig
import zennonix.logs.RemoteLogger
import app.network.request.ZennonixNetwork
import app.network.request.RequestBuilder
import app.network.call.RequestExecutor
import app.session.HttpRequest
import app.config.AppticsUtils as ApptixCallbacks
import config.ConfigFlags
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Builds and dispatches outgoing SDK logs and feedback requests.
 */
class RequestBuilderJob(
    private val dataType: Any,
    private val owner: Any,
    // 0 sends a feedback entry, any other value sends a log payload
    private val typeOfInvitation: Int
) {

    /**
     * Declared as operator invoke, so callers write job(network, token, config, info). The result
     * is typed Any? and passed back unchanged, so callers must cast it themselves.
     */
    suspend operator fun invoke(
        zennonixNetwork: ZennonixNetwork,
        sessionToken: String,
        loginGatekeeper: AppConfig,
        infcnt: AnrStatsResponse?
    ): Any? {
        // Only exactly 0 takes the feedback path; every other value, negative ones included, takes
        // the log path.
        if (typeOfInvitation == 0) {
            val context = (owner as FeedbackRepository).context
            val feedback = dataType as FeedbackEntity
            val bugDescription = JSONObject()

            // Attach the app metadata
            bugDescription.put(
                "meta",
                loginGatekeeper.toMetaJson()!!
            )

            // feedInfo is parsed as JSON text, so a malformed string throws JSONException before
            // any request is built.
            bugDescription.put(
                "feedinfo",
                JSONObject(feedback.feedInfo)
            )

            val headers = "Bearer $sessionToken"
            val mamId = loginGatekeeper.mapId
            val appId = loginGatekeeper.apId
            // The guestmam header is added only for a non-empty guestId; an empty id leaves it
            // out.
            val guestMamId: String? = if (feedback.guestId.isNotEmpty()) {
                ApptixCallbacks.buildGuestMam(context, feedback.guestId)
            } else {
                null
            }

            // With user info the request carries deviceid, and without it anondeviceid (set
            // further down), so a request never gets both.
            val deviceId = if (infcnt != null) loginGatekeeper.deviceId else null

            // isBlank drops empty and whitespace-only group ids, so " " is never sent as
            // customergroupid.
            val customerGroupId = if (infcnt != null && !infcnt.customerGroupId.isBlank()) {
                infcnt.customerGroupId
            } else {
                null
            }

            val androidId = if (infcnt == null) loginGatekeeper.anonDeviceId else null
            val userId: String? = infcnt?.userId

            val body = bugDescription.toString()
            // The whole JSON, metadata included, is encoded in a single call to encodeBody.
            val compressedResult = ApptixCallbacks.encodeBody(context, body)

            val accountUserId: String = ApptixCallbacks.getPortalId()
            val bundlePackageName: String = ApptixCallbacks.getProjectId()
            val applicationName = loginGatekeeper.appVersionId
            val applicationId = loginGatekeeper.frameworkId

            val url =
                "/sdk/v1/${accountUserId}/${bundlePackageName}/feedback/add"

            val requestBuilder = RequestBuilder(url)
            requestBuilder.headers = hashMapOf(
                "Authorization" to headers,
                "mapid" to mamId
            ).apply {
                put("apid", appId)
                guestMamId?.let {
                    put("guestmam", it)
                }
                put("Content-Encoding", "application/gzip")
            }
            requestBuilder.queryParams = hashMapOf(
                "appversionid" to applicationName,
                "frameworkid" to applicationId
            ).apply {
                // In this branch the encoded feedback travels URL-encoded in the feedinfo query
                // parameter, and no request body is set.
                put("feedinfo", URLEncoder.encode(compressedResult))
                deviceId?.let {
                    put("deviceid", it)
                }
                androidId?.let {
                    put("anondeviceid", it)
                }
                customerGroupId?.let {
                    put("customergroupid", it)
                }
                userId?.let {
                    put("userid", it)
                }
            }
            val request: HttpRequest = requestBuilder.build()

            val result = RequestExecutor.execute(zennonixNetwork, request)
            return result
        } else {
            // put writes "meta" into the caller's own JSONObject and replaces any "meta" key it
            // already holds.
            val sendJson = dataType as JSONObject

            // Attach the app metadata
            sendJson.put(
                "meta",
                loginGatekeeper.toMetaJson()!!
            )

            val sender = owner as RemoteLogger
            val dataStr =
                ApptixCallbacks.encodeBody(sender.context, sendJson.toString())

            // The flag is read on each call, so toggling it switches the next log between the
            // debug/log/add and log/add endpoints.
            val doLogging: Boolean = ConfigFlags.debugLogsEnabled

            // Shadows the sessionToken parameter with its "Bearer " form; later uses in this
            // branch see the prefixed value.
            val sessionToken = "Bearer $sessionToken"
            val mamId = loginGatekeeper.mapId
            val appId = loginGatekeeper.apId

            val deviceId = if (infcnt != null) loginGatekeeper.deviceId else null
            val customerGroupId = if (infcnt != null && !infcnt.customerGroupId.isBlank()) {
                infcnt.customerGroupId
            } else {
                null
            }
            val androidId = if (infcnt == null) loginGatekeeper.anonDeviceId else null
            val userId: String? = infcnt?.userId

            val accountUserId: String = ApptixCallbacks.getPortalId()
            val bundlePackageName: String = ApptixCallbacks.getProjectId()

            val applicationName = loginGatekeeper.appVersionId
            val applicationId = loginGatekeeper.frameworkId
            val url: String = if (doLogging) {
                "/sdk/v1/${accountUserId}/${bundlePackageName}/debug/log/add"
            } else {
                "/sdk/v1/${accountUserId}/${bundlePackageName}/log/add"
            }
            val requestBuilder = RequestBuilder(
                url
            )
            requestBuilder.headers = hashMapOf(
                "Authorization" to sessionToken,
                "mapid" to mamId
            ).apply {
                put("apid", appId)
                put("Content-Encoding", "application/gzip")
            }
            requestBuilder.queryParams = hashMapOf(
                "appversionid" to applicationName,
                "frameworkid" to applicationId
            ).apply {
                deviceId?.let {
                    put("deviceid", it)
                }
                androidId?.let {
                    put("anondeviceid", it)
                }
                customerGroupId?.let {
                    put("customergroupid", it)
                }
                userId?.let {
                    put("userid", it)
                }
            }
            // Unlike the feedback branch, the log branch sends the encoded payload as the request
            // body.
            requestBuilder.body = dataStr
            val request: HttpRequest = requestBuilder.build()

            val result = RequestExecutor.execute(zennonixNetwork, request)
            return result
        }
    }
}

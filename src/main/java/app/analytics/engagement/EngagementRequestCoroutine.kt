/*
 * Builds and sends one authenticated upload for a batch, either crash statistics or an engagement
 * payload, as a suspend function of client, token, config and user. invoke picks the path by mode.
 * The crash path loads the batch's retry stats, encrypts the stats JSON, builds the request
 * through RequestFactory and sends it. The engagement path attaches meta, encodes the payload and
 * picks an endpoint from the shape of its first event. Both paths read the clock before sending
 * and write that time to their database after the send returns, so each call depends on the
 * matching constructor having set its fields.
 */
package app.analytics.engagement

import app.analytics.sync.EngagementAttemptCoroutine
import app.analytics.sync.EngagementSync
import app.config.AppticsUtils
import app.config.runTransaction
import config.ConfigFlags
import app.http.RequestSender
import device.AppConfig
import app.network.request.ApiResponse
import app.network.request.ZennonixClient
import app.network.request.ExecuteRequestCoroutine
import app.network.request.RequestBuilder
import app.network.request.RequestFactory
import app.user.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.ArrayList

// mode 0: crash stats sent on the IO dispatcher, 1: crash stats sent through the client, 2: engagement payload
internal class EngagementRequestCoroutine private constructor(
    private val mode: Int,
    private val batchId: Int,
    private val crashTracker: CrashTracker2?,
    private val stats: ArrayList<Int>?,
    private val statsJson: JSONArray?,
    private val payload: JSONObject?,
    private val engagementSync: EngagementSync?
) : suspend (ZennonixClient, String, AppConfig, UserInfo?) -> ApiResponse? {

    /**
     * Crash-stats constructor: the caller must pass mode 0 or 1, because any other value routes
     * invoke to the engagement path, which reads fields this constructor leaves null.
     */
    constructor(
        crashTracker: CrashTracker2,
        batchId: Int,
        stats: ArrayList<Int>,
        statsJson: JSONArray,
        mode: Int
    ) : this(mode, batchId, crashTracker, stats, statsJson, null, null)

    /**
     * Engagement constructor: it fixes mode at 2 and leaves every crash field null.
     */
    constructor(payload: JSONObject, engagementSync: EngagementSync, batchId: Int) :
        this(2, batchId, null, null, null, payload, engagementSync)

    override suspend fun invoke(
        client: ZennonixClient,
        token: String,
        appConfig: AppConfig,
        user: UserInfo?
    ): ApiResponse? {
        // Only 0 and 1 select the crash path; 2 and any other value fall to sendEngagement.
        return when (mode) {
            0, 1 -> sendCrashStats(client, token, appConfig, user)
            else -> sendEngagement(client, token, appConfig, user)
        }
    }

    private suspend fun sendCrashStats(
        client: ZennonixClient,
        token: String,
        appConfig: AppConfig,
        user: UserInfo?
    ): ApiResponse? {
        // These non-null assertions hold only for objects built by the crash constructor;
        // otherwise they throw a NullPointerException.
        val tracker = crashTracker!!
        val statList = stats!!
        // retryInfo may be null, and then retry count and both attempt timestamps reach the
        // factory as null.
        val retryInfo = tracker.loadRowStats(batchId, statList)
        // The time is read before the send, so the stored last-attempt time marks when the request
        // started, not when it finished.
        val currentTimeMillis = System.currentTimeMillis()
        val debugMode = ConfigFlags.debugMode
        val authToken = "Bearer $token"
        val batchKey = BatchKeys.of(batchId)
        val mapid = appConfig.mapId
        val apid = appConfig.apId
        val packageName = tracker.context.packageName
        // Identity is exclusive: with a user, the device id, user id and a non-blank customer
        // group id are sent and the anonymous id is null; without a user, only the anonymous
        // device id is sent. For example, a user whose customerGroupId is "  " sends no customer
        // group id.
        val deviceId = if (user != null) appConfig.deviceId else null
        val customerGroupId = if (user != null && !user.customerGroupId.isBlank()) user.customerGroupId else null
        val anonDeviceId = if (user == null) appConfig.anonDeviceId else null
        val userId = user?.userId
        val requestBody = tracker.buildEncryptedBody(statsJson!!, appConfig)
        val portalId = AppticsUtils.getPortalId()
        val projectId = AppticsUtils.getProjectId()
        val frameworkId = appConfig.frameworkId
        val appVersionId = appConfig.appVersionId
        val retryCount = retryInfo?.retryCount
        val firstTime = retryInfo?.firstAttemptTimestamp
        val lastTime = retryInfo?.lastAttemptTimestamp
        val request = RequestFactory.buildExceptionRequest(
            debugMode, batchKey, authToken, mapid, apid,
            packageName, deviceId, anonDeviceId, customerGroupId, userId,
            requestBody, portalId, projectId, frameworkId, appVersionId,
            retryCount, firstTime, lastTime
        )
        // Mode 0 runs ExecuteRequestCoroutine inside withContext on Dispatchers.IO, while mode 1
        // hands the request to RequestSender with the given client.
        val response = if (mode == 0) {
            withContext(Dispatchers.IO, ExecuteRequestCoroutine(request, true))
        } else {
            RequestSender.send(client, request)
        }
        // The last-attempt update runs whatever response comes back; it is skipped only when the
        // send throws.
        tracker.database.runTransaction(LastAttemptUpdateLambda(batchId, statList, currentTimeMillis))
        return response
    }

    private suspend fun sendEngagement(
        client: ZennonixClient,
        token: String,
        appConfig: AppConfig,
        user: UserInfo?
    ): ApiResponse? {
        val payload = this.payload!!
        val sync = engagementSync!!
        // put replaces any existing "meta" key on the caller's payload object, so sending the same
        // object twice does not duplicate it; the !! throws if toMetaJson returns null.
        payload.put("meta", appConfig.toMetaJson()!!)
        // Encoding comes after the meta insert so that the meta is part of the body.
        val requestBody = AppticsUtils.encodeBody(sync.context, payload.toString())
        val record = sync.getRetryRecord(batchId)
        val currentTimeMillis = System.currentTimeMillis()

        // Events carrying a numeric "event" field go to the v1_1 endpoint
        var hasEventIds = false
        // Only the first event is inspected. If its "event" reads as a long, the batch goes to
        // v1_1: [{"event":42}] does. A missing or empty array, a non-numeric string such as
        // "open", or a first element that is not an object does not; these fall to the v1 path.
        if (payload.has("events")) {
            val events = payload.getJSONArray("events")
            if (events.length() != 0) {
                hasEventIds = try {
                    events.getJSONObject(0).getLong("event")
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

        val request = if (hasEventIds) {
            val authToken = "Bearer $token"
            val mapid = appConfig.mapId
            val apid = appConfig.apId
            val deviceId = if (user != null) appConfig.deviceId else null
            val customerGroupId = if (user != null && !user.customerGroupId.isBlank()) user.customerGroupId else null
            val anonDeviceId = if (user == null) appConfig.anonDeviceId else null
            val userId = user?.userId
            val attempt = record?.attempt
            val firstAttemptTime = record?.firstAttemptTime
            val lastAttemptTime = record?.lastAttemptTime
            // Unlike the v1 path, this endpoint has no portal or project segment, no debug
            // variant, and no appversionid or frameworkid parameters.
            val builder = RequestBuilder("/sdk/api/zennonix/v1_1/engagement/add")
            val headers = hashMapOf("Authorization" to authToken, "mapid" to mapid)
            headers["apid"] = apid
            headers["Content-Encoding"] = "application/gzip"
            builder.headers = headers
            val params = HashMap<String, String>()
            // Each optional query parameter is added only when its value is non-null, so absent
            // values are left out, not sent empty.
            if (deviceId != null) {
                params["deviceid"] = deviceId
            }
            if (anonDeviceId != null) {
                params["anondeviceid"] = anonDeviceId
            }
            if (customerGroupId != null) {
                params["customergroupid"] = customerGroupId
            }
            if (userId != null) {
                params["userid"] = userId
            }
            if (attempt != null) {
                params["attempt"] = attempt.toString()
            }
            if (firstAttemptTime != null) {
                params["firstattempttime"] = firstAttemptTime.toString()
            }
            if (lastAttemptTime != null) {
                // The last attempt time is sent under the short key "lst" in both branches.
                params["lst"] = lastAttemptTime.toString()
            }
            builder.queryParams = params
            builder.body = requestBody
            builder.build()
        } else {
            val debugMode = ConfigFlags.debugMode
            val authToken = "Bearer $token"
            val mapid = appConfig.mapId
            val apid = appConfig.apId
            val deviceId = if (user != null) appConfig.deviceId else null
            val customerGroupId = if (user != null && !user.customerGroupId.isBlank()) user.customerGroupId else null
            val anonDeviceId = if (user == null) appConfig.anonDeviceId else null
            val userId = user?.userId
            val portalId = AppticsUtils.getPortalId()
            val projectID = AppticsUtils.getProjectId()
            val appVersionId = appConfig.appVersionId
            val frameworkId = appConfig.frameworkId
            val attempt = record?.attempt
            val firstAttemptTime = record?.firstAttemptTime
            val lastAttemptTime = record?.lastAttemptTime
            // The debug flag only inserts a "debug" segment: portal 5 and project 9 give
            // "/sdk/v1/5/9/debug/engagement/add".
            val path = if (debugMode) {
                "/sdk/v1/$portalId/$projectID/debug/engagement/add"
            } else {
                "/sdk/v1/$portalId/$projectID/engagement/add"
            }
            val builder = RequestBuilder(path)
            val headers = hashMapOf("Authorization" to authToken, "mapid" to mapid)
            headers["apid"] = apid
            headers["Content-Encoding"] = "application/gzip"
            builder.headers = headers
            val params = HashMap<String, String>()
            if (deviceId != null) {
                params["deviceid"] = deviceId
            }
            if (anonDeviceId != null) {
                params["anondeviceid"] = anonDeviceId
            }
            if (customerGroupId != null) {
                params["customergroupid"] = customerGroupId
            }
            // These two are set unconditionally, and only on this v1 path.
            params["appversionid"] = appVersionId
            params["frameworkid"] = frameworkId
            if (userId != null) {
                params["userid"] = userId
            }
            if (attempt != null) {
                params["attempt"] = attempt.toString()
            }
            if (firstAttemptTime != null) {
                params["firstattempttime"] = firstAttemptTime.toString()
            }
            if (lastAttemptTime != null) {
                params["lst"] = lastAttemptTime.toString()
            }
            builder.queryParams = params
            builder.body = requestBody
            builder.build()
        }

        // Both endpoints are sent through RequestSender with the caller's client, whatever mode
        // was set.
        val response = RequestSender.send(client, request)
        // This records the attempt with the time read before sending; if the send throws, no
        // attempt is recorded.
        sync.database.runTransaction(EngagementAttemptCoroutine(batchId, currentTimeMillis))
        return response
    }
}

/*
 * Sends one ANR upload and records the attempt on the sent rows. Retry stats for those rows come
 * from the tracker, and the app metadata and exception details are packed into a JSON payload.
 * That payload is encrypted and passed, with device and auth values, into a request built by
 * RequestFactory. After network.invoke returns, the rows are stamped with the start time and the
 * response is handed back unchanged.
 */
package app.analytics.engagement

import org.json.JSONArray
import org.json.JSONObject

class AnrReportSender(
    private val tracker: CrashTracker,
    private val stats: ArrayList<AnrStats>,
    private val exceptionDetails: JSONArray
) {
    suspend fun send(network: ZennonixNetwork, token: String, meta: AppConfig, details: SettingItem?): ApiResponse {
        val context = tracker.context
        val anrStats = tracker.fetchAnrStats(stats)
        // Read before any payload work, so the stored attempt time marks when the upload began,
        // not when it finished.
        val startTime = System.currentTimeMillis()
        val initialized = ZennonixModule.isReady
        val authHeader = "Bearer $token"

        val payloadObject = JSONObject().apply {
            put("meta", meta.toJsonObject())
            put("exceptiondetails", exceptionDetails)
        }
        val payloadString = payloadObject.toString()

        val encrypted = ZennonixUtils.encrypt(context, payloadString)
        val deviceId = ZennonixUtils.deviceId()
        val deviceToken = ZennonixUtils.userId()

        // Exactly one of subject and fallbackSubject is set, depending on whether details is
        // present. A blank reason is sent as null.
        val request = RequestFactory.buildExceptionRequest(
            initialized = initialized,
            platform = "anr",
            auth = authHeader,
            appVersionId = meta.appVersionId,
            appReleaseVersionId = meta.appReleaseVersionId,
            packageName = context.packageName,
            subject = if (details != null) meta.subject else null,
            fallbackSubject = if (details == null) meta.fallbackSubject else null,
            reason = details?.reason?.takeIf { it.isNotBlank() },
            debugId = details?.debugId,
            encrypted = encrypted,
            deviceId = deviceId,
            deviceToken = deviceToken,
            sdkVersion = meta.sdkVersion,
            osVersion = meta.osVersion,
            retryCount = anrStats?.retryCount,
            firstAttemptTimestamp = anrStats?.firstAttemptTimestamp,
            lastAttemptTimestamp = anrStats?.lastAttemptTimestamp
        )

        val response = network.invoke(request)
        // Records the time of this upload attempt on the sent ANR rows.
        ZennonixUtils.withDatabase(tracker.database) { db ->
            db.s().markAttempted(stats, startTime)
        }
        return response
    }
}

/*
 * Builds and runs one gzip-encoded request that posts a stats JSON, with the app config added
 * under "meta", to the channel/add endpoint for the current portal and project. The isDirty flag
 * chosen at construction decides which device identifier goes into the query.
 */
package app.zennonix.sync

import app.auth.AuthInfo
import app.config.AppConfig
import app.http.runRequest
import app.network.request.ZennonixClient
import app.network.request.RequestBuilder
import app.network.ResultAdapter
import app.utils.compress
import app.utils.portalId
import app.utils.projectId
import org.json.JSONObject

internal class SendStatsRequest(
    private val statJson: JSONObject,
    private val context: SyncContext,
    private val isDirty: Boolean,
) {

    suspend operator fun invoke(
        networkMaintainer: ZennonixClient,
        token: String,
        config: AppConfig,
        authInfo: AuthInfo,
    ): ResultAdapter {
        // Throws if the config has no JSON form. put changes the held statJson, so a repeated call
        // replaces the earlier "meta".
        val meta = config.toJson()!!
        statJson.put("meta", meta)

        val compressedData =
            context.appContext.compress(statJson.toString())
        val finalToken = "Bearer $token"
        val mapId = config.mapId
        val apId = config.apId
        // Exactly one id is non-null. For example, isDirty=true gives
        // anondeviceid=config.anonDeviceId and leaves deviceid unset.
        val userDeviceId =
            if (!isDirty) config.deviceId else null
        val anonDeviceId =
            if (isDirty) config.anonDeviceId else null

        val builder =
            RequestBuilder("/sdk/v1/" +
                    "${portalId()}/" +
                    "${projectId()}/" +
                    "channel/add")
        val headers = hashMapOf("Authorization" to finalToken, "mapid" to mapId)
        headers["apid"] = apId
        // Tells the server the body is gzip output, which matches the compressed string set as the
        // body below.
        headers["Content-Encoding"] = "application/gzip"
        builder.headers = headers

        val queryParams = HashMap<String, String>()
        // Null ids are skipped instead of being sent as empty parameters.
        if (userDeviceId != null)
            queryParams["deviceid"] = userDeviceId
        if (anonDeviceId != null)
            queryParams["anondeviceid"] = anonDeviceId
        queryParams["appversionid"] = config.appVersionId
        queryParams["frameworkid"] = config.frameworkId
        builder.queryParams = queryParams
        builder.body = compressedData

        val responseMapDetails = builder.build()
        // The request built from the path, headers, query parameters and body is passed to
        // runRequest, and its ResultAdapter is returned unchanged.
        return networkMaintainer.runRequest(responseMapDetails)
    }

}

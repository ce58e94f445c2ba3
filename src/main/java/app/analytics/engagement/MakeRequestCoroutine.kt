/*
 * Sends a crash-statistics batch with authentication by wrapping an EngagementRequestCoroutine in
 * the mode that matches the chosen path. With prefetched values it uses mode 0 inside
 * PrefetchedAuthRequestCoroutine on Dispatchers.IO; otherwise it uses mode 1 through
 * network.makeNetworkRequestWithAuth. Both paths pass the same appId, requestCode and batch data,
 * and log the method name when debug is enabled.
 */
package app.analytics.engagement

import android.util.Log
import config.ConfigFlags
import app.network.request.ApiResponse
import app.network.request.PrefetchedAuthRequestCoroutine
import app.network.request.makeNetworkRequestWithAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import org.json.JSONArray

internal class MakeRequestCoroutine(
    private val usePrefetchedValues: Boolean,
    private val crashTracker: CrashTracker2,
    private val appId: Int,
    private val requestCode: Int,
    private val batchId: Int,
    private val stats: ArrayList<Int>,
    private val statsJson: JSONArray
) : suspend (CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse {
        if (usePrefetchedValues) {
            if (ConfigFlags.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeRequestWithAuthUsingPreFetchedValues\" method.", null)
            }
            val network = crashTracker.network
            // Mode 0 makes the inner request switch to Dispatchers.IO itself for the send.
            val requestCoroutine = EngagementRequestCoroutine(crashTracker, batchId, stats, statsJson, 0)
            return withContext(
                Dispatchers.IO,
                PrefetchedAuthRequestCoroutine(network, appId, requestCode, requestCoroutine)
            )
        } else {
            if (ConfigFlags.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Called \"makeNetworkRequestWithAuth\" method.", null)
            }
            val network = crashTracker.network
            // Mode 1 makes the inner request send through RequestSender with the client that this
            // auth call supplies.
            val requestCoroutine = EngagementRequestCoroutine(crashTracker, batchId, stats, statsJson, 1)
            return network.makeNetworkRequestWithAuth(
                appId,
                requestCode,
                requestCoroutine
            )
        }
    }
}

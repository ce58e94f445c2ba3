/*
 * Reports the current non-fatal status to the server when the cached copy is missing, marked
 * dirty, or differs in id or type. The whole check-and-send sequence runs under context.lock, so
 * concurrent calls cannot interleave their preference writes.
 */
package app.zennonix.sync

import app.utils.isOnline
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class RetryJob(private val context: SyncContext) {

    /**
     * Moves the same work onto context.dispatcher.
     */
    suspend fun runOnDispatcher(status: NfStatus) {
        withContext(context.dispatcher) {
            this@RetryJob.run(status.nfId)
        }
    }

    suspend fun run(nfId: String) {
        context.lock.withLock {
            val cachedData = context.cache()
            // Tracking states 4, 5 and 6 map to ANON, and every other value maps to WITH_ID.
            val type = when (context.trackingStatus.current()) {
                4, 5, 6 -> NfType.ANON
                else -> NfType.WITH_ID
            }
            if (cachedData == null || cachedData.isDirty || cachedData.nfId != nfId || cachedData.type != type) {
                val json = run {
                    val json = JSONObject()
                    json.put("type", type.name)
                    json.put("isDirty", true)
                    json.put("nfId", nfId)
                    json
                }
                val currentValue = json.toString()
                // The dirty record is stored before any network step. If the device update returns
                // null, the device is offline, or the send fails, the stored status stays dirty,
                // so a later run will send it again.
                context.preferences.edit().putString("nf_status", currentValue)
                    .apply()
                var deviceConfig = context.deviceManager.update()
                    ?: return@withLock
                if (context.appContext.isOnline().not()) return@withLock
                val result = context.client.send(deviceConfig.id, -1, UpdateNfStatusRequest(type, nfId))
                if (result.success){
                    // This modifies the same JSONObject in place and saves it again with isDirty
                    // set to false, but only after the server reports success.
                    context.preferences.edit().putString("nf_status", json.apply {
                        this.put("isDirty", false)
                    }.toString())
                        .apply()
                }
            }
        }
    }

}

package app.analytics.sync

import android.content.Context
import app.analytics.engagement.EngagementRequestCoroutine
import app.config.AppticsModule
import app.config.withDatabase
import app.network.request.ApiResponse
import app.network.request.ZennonixClient
import app.network.request.makeNetworkRequestWithAuth
import com.zoho.zennonix.core.ZennonixDB
import config.ConfigFlags
import device.AppticsDeviceTrackingState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/** The attempt a batch is sent as: its number, the time of the first attempt and of the one before. */
class RetryRecord(val attempt: Int?, val firstAttemptTime: Long?, val lastAttemptTime: Long?)

/**
 * The engagement data waiting for the server: app events and cross-promotion clicks, kept in
 * batches of at most 50 items (EngagementStats rows, one JSON object with an array per section)
 * and posted to engagement/add. A batch the server took is deleted; a refused one counts a
 * failure, and one that did not reach the server (code 3) or was throttled (code 5) gets its
 * attempt back and waits for the next sync. Nothing is kept or sent while usage tracking is off.
 */
class EngagementSync(
    val context: Context,
    val database: ZennonixDB,
    private val client: ZennonixClient,
    private val trackingState: AppticsDeviceTrackingState
) {
    private val mutex = Mutex()

    /** Attempt time the batch being sent had before this attempt. */
    private val lastAttempt = AtomicLong(0)

    /** Adds the item to the section ("events", "crosspromo") of the open batch, or of a new one. */
    suspend fun add(section: String, item: JSONObject) {
        if (!trackingState.isUsageTrackingEnabled()) return
        mutex.withLock {
            database.withDatabase {
                val dao = engagementDao()
                // Only a batch that was never sent takes more items.
                val open = dao.getAll().lastOrNull { it.retryCount == 0 && itemCount(JSONObject(it.data)) < MAX_ITEMS }
                if (open != null) {
                    val data = JSONObject(open.data)
                    (data.optJSONArray(section) ?: JSONArray().also { data.put(section, it) }).put(item)
                    open.data = data.toString()
                    dao.update(open)
                } else {
                    val row = EngagementStats(JSONObject().put(section, JSONArray().put(item)).toString())
                    row.sessionStartTime = AppticsModule.sessionStartTime
                    dao.insert(row)
                }
            }
        }
    }

    /**
     * Counts this attempt of the batch (the first also stamps its time) and gives the attempt the
     * request reports; null when the batch is gone.
     */
    suspend fun getRetryRecord(rowId: Int): RetryRecord? = database.withDatabase {
        val dao = engagementDao()
        val row = dao.get(rowId) ?: return@withDatabase null
        lastAttempt.set(row.lastAttemptTimestamp)
        if (row.retryCount == 0) {
            row.retryCount = 1
            row.firstAttemptTimestamp = System.currentTimeMillis()
        } else {
            row.retryCount += 1
        }
        dao.update(row)
        RetryRecord(row.retryCount, row.firstAttemptTimestamp, row.lastAttemptTimestamp)
    }

    /** Sends the stored batches, oldest first, for the registered device and the current user. */
    suspend fun sync() {
        if (!trackingState.isUsageTrackingEnabled() || ConfigFlags.isVersionArchived()) return
        mutex.withLock {
            database.withDatabase { engagementDao().deleteStale(MAX_FAILURES, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)) }
            val rows = database.withDatabase { engagementDao().getAll() }
            if (rows.isEmpty()) return
            val device = client.deviceManager.getCurrentDevice() ?: return
            val userRowId = if (trackingState.isPiiAllowed()) client.userManager.getCurrentUser()?.rowId ?: -1 else -1
            for (row in rows) {
                val response = client.makeNetworkRequestWithAuth(device.rowId, userRowId, EngagementRequestCoroutine(JSONObject(row.data), this, row.rowId))
                database.withDatabase { applyResult(this, response, row.rowId) }
                if (!response.success && (response.errorCode == 3 || response.errorCode == 5)) break
            }
        }
    }

    private fun applyResult(database: ZennonixDB, response: ApiResponse, rowId: Int) {
        val dao = database.engagementDao()
        when {
            response.success -> dao.delete(rowId)
            response.errorCode == 3 || response.errorCode == 5 -> dao.resetAttempt(rowId, lastAttempt.get())
            else -> dao.markFailed(rowId)
        }
    }

    private fun itemCount(data: JSONObject): Int = data.keys().asSequence().sumOf { data.optJSONArray(it)?.length() ?: 0 }

    private companion object {
        const val MAX_ITEMS = 50
        const val MAX_FAILURES = 3
    }
}

/** Records when the batch was last sent. */
class EngagementAttemptCoroutine(private val rowId: Int, private val timestamp: Long) : suspend (ZennonixDB) -> Unit {
    override suspend fun invoke(database: ZennonixDB) {
        database.engagementDao().setLastAttempt(rowId, timestamp)
    }
}

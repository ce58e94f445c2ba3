/*
 * Runs one suspend job chosen by an integer kind. The argument to invoke is cast to whatever that
 * kind needs: the database, a coroutine scope or a flow collector. Callers must pair each kind
 * with a matching receiver, or the cast throws ClassCastException. Query kinds return their DAO's
 * result, while the others return Unit. The object keeps no mutable state, and rowId is read only
 * by kinds 13 and 14.
 */
package app.zennonix.tasks

import android.util.Log
import androidx.room.withTransaction
import app.config.AppticsDbWarmup
import app.config.AppticsModule
import app.config.AppticsModuleType
import app.util.ConfigFlags
import com.zoho.zennonix.core.ZennonixDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration.Companion.seconds

/**
 * Suspend task selected by [kind]. Most kinds run a query against [ZennonixDB];
 * kinds 13 and 14 work on the feedback with the given [rowId].
 */
class ZennonixDbTask(@JvmField val rowId: Int, @JvmField val kind: Int) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? {
        // Any kind not listed below falls through to the else branch and reads the registered
        // device uuid, including negatives and values above 14.
        return when (this.kind) {
            // Current user
            0 -> {
                val dao = (receiver as ZennonixDB).getDeviceInfoDao()
                dao.fetchCurrentUser()
            }
            // Push notification stats
            1 -> {
                val dao = (receiver as ZennonixDB).getPromptInfoDao()
                dao.fetchStats(0)
            }
            // Starts the module initializers and waits for each of them
            2 -> {
                val scope = receiver as CoroutineScope
                // Every async starts before any await, so the initializers run concurrently in the
                // caller's scope. An exception from any of them is rethrown from its await.
                val deferredList = mutableListOf<Deferred<*>>()

                // A module adds at most one initializer, because each type check compares against
                // a different type. Modules of other types add none, while two analytics modules
                // queue two analytics initializers.
                for (module in AppticsModule.modules) {

                    if (module.getModuleType() == AppticsModuleType.ANALYTICS) {
                        deferredList.add(scope.async(block = { AppticsModule.initializeModuleAnalytics(start = true,suspended = true) }))
                    }
                    if (module.getModuleType() == AppticsModuleType.LOGGER) {
                        deferredList.add(scope.async(block = { AppticsModule.initializeModuleLogger(start = true,suspended = true) }))
                    }
                    if (module.getModuleType() == AppticsModuleType.CRASH_TRACKER) {
                        deferredList.add(scope.async(block = { AppticsModule.initializeModuleCrashTracker(start = true,suspended = true) }))
                    }
                }
                // The prompt initializer is queued once whatever the module list holds, so an
                // empty list still yields one deferred.
                deferredList.add(scope.async(block = { AppticsModule.initializeModulePrompt(start = true,suspended = true) }))
                for (deferred in deferredList) {
                    deferred.await()
                }
                Unit
            }
            // Emits a tick every 15 seconds while the job is active
            3 -> {
                val collector = receiver as FlowCollector<Unit>
                // The delay comes before the check, so the first tick arrives after 15 seconds
                // rather than at once. With no Job in the context, null compared with false is
                // false, so the loop never breaks by itself and ends only when delay or emit
                // throws.
                while (true) {
                    delay(15.seconds)
                    if (currentCoroutineContext()[Job]?.isActive == false) {
                        break
                    }
                    collector.emit(Unit)
                }
                Unit
            }
            // Database warmup inside a transaction
            4 -> {
                val db = receiver as ZennonixDB
                // The warmup block runs inside one transaction, so its database work commits or
                // rolls back together.
                db.withTransaction(AppticsDbWarmup(db, null))
                Unit
            }
            // Device info
            5 -> {
                val dao = (receiver as ZennonixDB).getAppInfoDao()
                // Kinds 5, 6 and 7 run the same count query, so they return the same value for the
                // same database state.
                dao.getDeviceInfoCount()
            }

            6 -> {
                val dao = (receiver as ZennonixDB).getAppInfoDao()
                dao.getDeviceInfoCount()
            }

            7 -> {
                val dao = (receiver as ZennonixDB).getAppInfoDao()
                dao.getDeviceInfoCount()
            }

            // Engagement stats
            8 -> {
                val dao = (receiver as ZennonixDB).getEngagementDao()
                dao.getStatsCount()
            }

            9 -> {
                val dao = (receiver as ZennonixDB).getEngagementDao()
                dao.fetchLatestStat()
            }

            // Crash stats
            10 -> {
                val dao = (receiver as ZennonixDB).getCrashDao()
                dao.fetchCrashCount()
            }

            11 -> {
                val dao = (receiver as ZennonixDB).getCrashDao()
                dao.fetchGroup()
            }
            // Non-fatal stats
            12 -> {
                val dao = (receiver as ZennonixDB).getNonFatalDao()
                dao.fetchGroup()
            }
            // Feedback clean up
            13 -> {
                val db = receiver as ZennonixDB

                val feedbackDao = db.getFeedbackDao()
                // Both deletes use the same rowId and are not wrapped in a transaction. If the
                // attachment delete throws, the feedback row has already been removed.
                feedbackDao.deleteById(rowId)

                // Attachments
                db.getAttachmentDao().deleteById(rowId)

                // The message is logged only when the debug flag is on, and the cleanup runs
                // either way.
                if (ConfigFlags.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "Feedback and Attachment tables have been cleared from the foreground service.", null)
                }
                Unit
            }
            // Feedback by row id
            14 -> {
                val dao = (receiver as ZennonixDB).getAttachmentDao()
                // The attachment DAO's result for rowId is returned as is, with no cast or check.
                dao.getFeedbackByRowId(rowId)
            }
            // Uuid of the latest valid registered device
            else -> {
                val dao = (receiver as ZennonixDB).getAppInfoDao()
                dao.registeredDeviceUuid()
            }
        }
    }
}

/*
 * Suspend helpers called from coroutine code cover several jobs: user-row updates, flow
 * forwarding, cross-promo icon loading, remote-config resolution, tracking-status sync, Room reads
 * and inserts for engagement and crash statistics, log writing, constraint tracking and location
 * updates. The object keeps no state of its own. Everything it reads or changes lives in the
 * managers, repositories, databases and scopes passed in. Several methods do work on the caller's
 * dispatcher and then switch to Dispatchers.Main or Dispatchers.IO through withContext, handing
 * their result to a task object.
 */
package app.zennonix.tasks

import android.graphics.BitmapFactory
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import android.util.Log
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.constraints.controllers.ConstraintController
import com.zoho.zennonix.core.ZennonixDB
import com.zoho.zennonix.alvitia.CrossPromoImageView
import app.config.AppticsModule
import app.config.AppticsPrefsResetter
import app.config.AppticsUtils
import app.alvitia.CrossPromoAppInfo
import app.alvitia.CrossPromoCoroutine
import dao.DaoInsertCallable
import engagement.EngagementQueryCallable
import engagement.EngagementStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.withContext
import app.logging.ZennonixLogger
import app.network.request.ApiResponse
import platform.AppticsServices
import remoteconfig.ConfigCallbackTask
import remoteconfig.ConfigCondition
import remoteconfig.ConfigParameter
import remoteconfig.RemoteConfigRepository
import app.analytics.engagement.AnrStats
import app.analytics.engagement.CrashStatsKey
import stats.NonFatalStats
import tracking.TrackingRepository
import tracking.TrackingState
import tracking.TrackingStateTask
import tracking.TrackingStatusRequest
import tracking.TrackingStatusSyncer
import util.AppticsHelper
import java.net.URL
import java.util.Date
import java.util.Locale
import com.zoho.people.kiosk.PeopleKioskApplication

object ZennonixCoroutine {

    /**
     * Stores the current user's rowId in the manager's counter, or -1 when there is no current
     * user.
     */
    suspend fun refreshCurrentUserRowId(manager: ZennonixUserManager) {
        val counter = manager.currentUserRowId
        val user = manager.getCurrentUser()
        counter.set(user?.rowId ?: -1)
    }

    /**
     * Looks the user up by id, sets isCurrent and writes the row back with a second database call.
     * An unknown id changes nothing.
     */
    suspend fun markUserCurrent(manager: ZennonixUserManager, userId: String) {
        val dbWrapper = manager.dbWrapper
        val user = AppticsUtils.withZennonixDb(dbWrapper, UserLookupTask(userId, null, 1)) as ZennonixUser?
        if (user != null) {
            user.isCurrent = true
            AppticsUtils.withZennonixDb(dbWrapper, UserUpdateTask(user, null, 4))
        }
    }

    /**
     * Forwards a channel flow's output into the given producer scope.
     */
    suspend fun <T> collectToChannel(flow: ChannelFlow<T>, scope: ProducerScope<T>) {
        flow.collectTo(scope)
    }

    /**
     * Runs the operator's collection step against the supplied collector.
     */
    suspend fun <S, T> collectOperator(flow: ChannelFlowOperator<S, T>, collector: FlowCollector<T>) {
        flow.flowCollect(collector)
    }

    suspend fun <T> emitValue(collector: FlowCollector<T>, value: T) {
        collector.emit(value)
    }

    /**
     * Downloads and decodes the app icon on the calling dispatcher, then switches to Main so
     * CrossPromoCoroutine receives the view, app info and bitmap. Any failure, such as a bad URL,
     * an IO error or undecodable data, ends in the silent catch.
     */
    suspend fun loadCrossPromoImage(cross: CrossPromoAppInfo, promoImageView: CrossPromoImageView) {
        try {
            // A null stream is turned into an exception so it reaches the same catch as network
            // errors.
            val inputStream = URL(cross.appIconUrl).openStream() ?: throw Exception()
            // use closes the stream even if decoding throws. decodeStream returns null for data it
            // cannot decode, which is also sent to the catch.
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: throw Exception()
            withContext(Dispatchers.Main, CrossPromoCoroutine(promoImageView, cross, bitmap, null, 0))
        } catch (e: Exception) {
            // A missing icon is not reported
        }
    }

    /**
     * All tables are emptied first, and only after that does the resetter task run on IO.
     */
    suspend fun clearEngagement(analyticsDatabase: ZennonixDB, resetter: AppticsPrefsResetter) {
        analyticsDatabase.clearAllTables()
        withContext(Dispatchers.IO, c3.b_2(resetter, null, 3))
    }

    /**
     * Resolves every key of attributeSet in place and then passes the map to ConfigCallbackTask on
     * Main. When no config is fetched, the map is passed unchanged with last argument 0. Otherwise
     * it is passed after resolution with last argument 1.
     */
    suspend fun loadRemoteConfig(
        attributeSet: LinkedHashMap<String, String?>,
        context: AppticsModule,
    ) {
        // config.first maps lowercased parameter names to parameters, and config.second maps
        // condition ids to conditions.
        val config = RemoteConfigRepository.fetchConfig()
        if (config == null) {
            if (AppticsHelper.isDebugEnabled()) {
                Log.d("Zennonix Debug", "Configuration data is unavailable.", null)
            }
            withContext(Dispatchers.Main, ConfigCallbackTask(context, attributeSet, null, 0))
        } else {
            val configMessage = "Config JSON: $config"
            if (AppticsHelper.isDebugEnabled()) {
                Log.d("Zennonix Debug", configMessage, null)
            }
            // Each key is looked up lowercased, so "Theme" finds "theme". A key with no parameter
            // in the config is overwritten with null, even if the caller gave it a value.
            for (entry in attributeSet.entries) {
                val key = entry.key
                val parameters = config.first as HashMap<*, *>
                val parameter = parameters[entry.key.lowercase(Locale.ROOT)] as ConfigParameter?
                var value: String? = null
                if (parameter != null) {
                    var matched = false
                    // The first condition with any matching criterion decides the value
                    conditions@ for (conditionEntry in parameter.conditionValues.entries) {
                        // Conditions that are missing from config.second, or that have no
                        // criteria, are skipped.
                        val condition = (config.second as HashMap<*, *>)[conditionEntry.key] as ConfigCondition?
                        val criteria = condition?.criteria ?: continue
                        for (criteriaEntry in criteria.entries) {
                            // appversion, osversion and countries match when their list contains
                            // the device's value; osversion compares the SDK_INT text, e.g. "33".
                            // devicetype compares only the first list element, ignoring case. Any
                            // other key matches when a value registered in customCriteria appears
                            // in the criterion's list.
                            val isMatch = try {
                                when (criteriaEntry.key as String) {
                                    "appversion" -> (criteriaEntry.value as List<*>)
                                        .contains(AppticsUtils.getAppVersion(AppticsServices.getContext()))
                                    "osversion" -> (criteriaEntry.value as List<*>)
                                        .contains(Build.VERSION.SDK_INT.toString())
                                    "devicetype" -> ((criteriaEntry.value as List<*>)[0] as String?).equals(
                                        AppticsUtils.getDeviceType(AppticsServices.getContext()).name,
                                        ignoreCase = true,
                                    )
                                    "countries" -> (criteriaEntry.value as List<*>)
                                        .contains(AppticsHelper.getCountryCode())
                                    else -> {
                                        val customValues = RemoteConfigRepository.customCriteria[criteriaEntry.key] as List<*>?
                                        if (customValues == null) {
                                            false
                                        } else {
                                            val values = criteriaEntry.value as List<*>
                                            // Example: custom values ["gold","beta"] against
                                            // criterion ["beta"] gives true. A non-string custom
                                            // value throws and lands in the catch.
                                            customValues.any { values.contains(it as String) }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // A failed cast, or an empty devicetype list that makes index 0
                                // throw, counts as no match. Resolution then continues with the
                                // next criterion instead of aborting.
                                val errorMessage = "ZennonixRemoteConfig: \n ".plus(e.stackTraceToString())
                                if (AppticsHelper.isDebugEnabled()) {
                                    Log.e("Zennonix Debug", errorMessage, null)
                                }
                                false
                            }
                            if (isMatch) {
                                if (AppticsHelper.isDebugEnabled()) {
                                    Log.d("Zennonix Debug", "Criteria Matched.", null)
                                }
                                // The matched condition's value may itself be null, and it is used
                                // as is.
                                value = conditionEntry.value as String?
                                matched = true
                                break@conditions
                            }
                        }
                    }
                    if (!matched) {
                        if (AppticsHelper.isDebugEnabled()) {
                            Log.d("Zennonix Debug", "Returns default value.", null)
                        }
                        // The default is used only when no condition matched.
                        value = parameter.defaultValue
                    }
                }
                // Replacing the value of an existing key does not change the LinkedHashMap's
                // structure, so the entries loop does not fail.
                attributeSet[key] = value
            }
            withContext(Dispatchers.Main, ConfigCallbackTask(context, attributeSet, null, 1))
        }
    }

    /**
     * Returns the database task's raw result without a cast.
     */
    suspend fun loadTrackingState(repository: TrackingRepository, state: TrackingState): Any? {
        return AppticsUtils.withZennonixDb(repository.dbWrapper, TrackingStateTask(state, null, 0))
    }

    suspend fun syncTrackingStatus(syncer: TrackingStatusSyncer): Unit? {
        // With no stored tracking state, nothing is sent and null is returned.
        val state = AppticsUtils.withZennonixDb(syncer.dbWrapper, TrackingLookupTask(2, null, 7)) as TrackingState?
            ?: return null
        val client = AppticsServices.getClient()
        val response = client.request(state.rowId, -1, TrackingStatusRequest(syncer, null)) as ApiResponse
        // The dirty flag is cleared only on success. A failed request leaves it true, yet the
        // method still returns Unit.
        if (response.isSuccess) {
            syncer.preferences.edit().putBoolean("isTrackingStatusDirty", false).apply()
        }
        return Unit
    }

    /**
     * Returns the row with the largest rowId below the current one. For example, with current
     * rowId 12 and stored rows 5, 9 and 11, it returns 11. It returns null when there is no
     * earlier row or no current stats.
     */
    suspend fun fetchPreviousEngagement(analyticsDatabase: ZennonixDB, currentStats: EngagementStats?): EngagementStats? {
        if (currentStats == null) {
            return null
        }
        val engagementDao = analyticsDatabase.engagementDao()
        val rowId = currentStats.rowId
        // The query is acquired with one argument slot, filled at 1-based index 1.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM EngagementStats WHERE rowId < ? ORDER BY rowId DESC LIMIT 1",
            1,
        )
        query.bindLong(1, rowId.toLong())
        // Room uses this signal to cancel the query if the calling coroutine is cancelled.
        val signal = CancellationSignal()
        // The read runs outside a transaction, since the second argument is false.
        return CoroutinesRoom.execute(
            engagementDao.db,
            false,
            signal,
            EngagementQueryCallable(engagementDao, query, 0),
        ) as EngagementStats?
    }

    suspend fun insertAnrStats(analyticsDatabase: ZennonixDB, anrStats: AnrStats): Int {
        val anrStatsDao = analyticsDatabase.anrStatsDao()
        // The insert runs in a transaction. The returned rowId is narrowed from Long to Int.
        val rowId = CoroutinesRoom.execute(anrStatsDao.db, true, DaoInsertCallable(anrStatsDao, 3, anrStats)) as Number
        return rowId.toLong().toInt()
    }

    suspend fun insertCrashStats(analyticsDatabase: ZennonixDB, crashStatsKey: CrashStatsKey): Int {
        val crashStatsDao = analyticsDatabase.crashStatsDao()
        // Same insert path as for ANR stats, with the crash stats DAO.
        val rowId = CoroutinesRoom.execute(crashStatsDao.db, true, DaoInsertCallable(crashStatsDao, 5, crashStatsKey)) as Number
        return rowId.toLong().toInt()
    }

    suspend fun insertNonFatal(analyticsDatabase: ZennonixDB, nonFatalStats: NonFatalStats) {
        val nonFatalDao = analyticsDatabase.nonFatalStatsDao()
        // The insert's rowId is discarded; only the debug log follows.
        CoroutinesRoom.execute(nonFatalDao.db, true, DaoInsertCallable(nonFatalDao, 6, nonFatalStats))
        if (AppticsHelper.isDebugEnabled()) {
            Log.d(
                "Zennonix Debug",
                "ZennonixCrashTracker - The non fatal stats have been inserted into the database.",
                null,
            )
        }
    }

    /**
     * The message lambda is evaluated only here, and the line is written as "<formatted date> -
     * <message>" using the logger's shared date format.
     */
    suspend fun sendLog(date: Date, logMessage: () -> String) {
        val writer = ZennonixLogger.writer.value
        val messageDate = ZennonixLogger.dateFormat.format(date)
        writer.write("$messageDate - ${logMessage()}")
    }

    suspend fun <T> trackConstraint(controller: ConstraintController<T>, scope: ProducerScope<Any?>) {
        // Registers a listener built from the controller and scope. Once the producer channel
        // closes, awaitClose runs the block built from the same controller and listener.
        val listener = v3.c_2(controller, scope)
        controller.tracker.addListener(listener)
        scope.awaitClose(v3.b_2(controller, listener))
    }

    suspend fun requestLocation(locationManager: LocationManager, locationListener: LocationListenerCompat) {
        // Application context
        val gpsManager = PeopleKioskApplication.instance.getSystemService("location") as LocationManager?
        val hasGps = if (gpsManager == null) {
            false
        } else {
            val providers: List<String> = gpsManager.allProviders
            providers.contains(LocationManager.GPS_PROVIDER)
        }
        // GPS is preferred, then network. With neither, the method returns without registering
        // anything.
        val provider = if (hasGps) {
            LocationManager.GPS_PROVIDER
        } else {
            // Provider availability is read from the application's location service, while updates
            // are registered on the manager passed in.
            val networkManager = PeopleKioskApplication.instance.getSystemService("location") as LocationManager?
            if (networkManager?.allProviders?.contains(LocationManager.NETWORK_PROVIDER) == true) {
                LocationManager.NETWORK_PROVIDER
            } else {
                null
            }
        }
        if (provider == null) {
            return
        }
        // LocationRequestCompat.Builder takes the update interval in milliseconds, so 100L
        // requests updates every 100 ms.
        val locationRequest = LocationRequestCompat.Builder(100L).build()
        // Callbacks are delivered on the main looper, whatever dispatcher this coroutine runs on.
        LocationManagerCompat.requestLocationUpdates(
            locationManager,
            provider,
            locationRequest,
            locationListener,
            Looper.getMainLooper(),
        )
        try {
            // Suspends until cancellation, so the finally block unregisters the listener when the
            // caller's coroutine is cancelled.
            awaitCancellation()
        } finally {
            LocationManagerCompat.removeUpdates(locationManager, locationListener)
        }
    }
}

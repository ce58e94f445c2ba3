/*
 * Starts fatal and non-fatal crash syncs on a CrashTracker2, each under its own mutex. Both return
 * early when error tracking is off or when their mutex is already held, so an overlapping call is
 * dropped rather than queued.
 */
package app.analytics.engagement

import android.util.Log
import config.ConfigFlags
import kotlinx.coroutines.sync.withLock

suspend fun runFatalCrashSync(crashTracker: CrashTracker2) {
    val syncFatalMutex = crashTracker.syncMutex
    if (!ConfigFlags.isErrorTrackingEnabled()) {
        // On this path the logged tag value is always false.
        val pricingStatus = "ZennonixCrashTracker - The pricing tag is: ${ConfigFlags.isErrorTrackingEnabled()}."
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", pricingStatus, null)
        }
        return
    }

    // Checking isLocked first makes a concurrent call return at once instead of suspending in
    // withLock until the running sync ends.
    if (syncFatalMutex.isLocked) {
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash sync mutex was locked.", null)
        }
        return
    }

    syncFatalMutex.withLock {
        crashTracker.syncFatalCrashes()
    }
}

suspend fun runNonFatalCrashSync(crashTracker: CrashTracker2) {
    val syncNonFatalMutex = crashTracker.nonFatalMutex
    if (!ConfigFlags.isErrorTrackingEnabled()) {
        val pricingStatus = "ZennonixCrashTracker - The pricing tag is: ${ConfigFlags.isErrorTrackingEnabled()}."
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", pricingStatus, null)
        }
        return
    }
    // This uses the same skip rule on a separate mutex, so a fatal sync and a non-fatal sync can
    // run at the same time.
    if (syncNonFatalMutex.isLocked) {
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - The non fatal sync mutex was locked.", null)
        }
        return
    }

    syncNonFatalMutex.withLock {
        crashTracker.syncNonFatalCrashes()
    }
}

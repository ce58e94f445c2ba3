package com.zoho.zennonix.crash

import android.app.Activity
import app.analytics.engagement.CrashDataRepository
import app.analytics.engagement.ThrowableHandler
import app.logging.ZennonixLogger
import kotlinx.coroutines.runBlocking
import lifecycle.ActivityLifecycleListener

/**
 * The crash tracker's activity hook: the screens a crash report names are logged as they show, and
 * the kept reports are sent when a screen shows (the tracker holds back syncs within 15 s).
 */
class CrashTrackerHook : ActivityLifecycleListener {
    override fun onActivityEvent(action: Int, activity: Activity) {
        if (action == ActivityLifecycleListener.RESUMED) {
            ZennonixLogger.enqueueLog { "Screen: ${activity.localClassName}" }
            ZennonixCrashTracker.repository.syncInBackground()
        }
    }
}

/** The crash tracker's parts: its hook and the handler that reports a fatal crash before the process ends. */
object CrashHooks {
    val secondHookLazy = lazy { CrashTrackerHook() }

    /** Stores the fatal error and tries to send it; what is not sent goes on a later start. */
    val callbackLazy = lazy {
        ThrowableHandler { error ->
            runBlocking { ZennonixCrashTracker.repository.trackFatal(CrashDataRepository.toJson(error)) }
        }
    }
}

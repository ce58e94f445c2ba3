package com.zoho.zennonix.crash;

import android.util.Log;

import app.analytics.engagement.CrashDataRepository;
import app.config.AppticsModule;

import config.ConfigFlags;

import java.util.LinkedHashSet;

import device.AppticsDeviceTrackingState;


import org.json.JSONObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Provides a public API for manually reporting non-fatal exceptions or handled errors.
 * Delegates the recording process to the {@link CrashTrackerEngine} delegate defined in
 * {@link ZennonixCrashTracker}.
 */
public final class ZennonixNonFatals {

    /**
     * The singleton instance of [ZennonixNonFatals].
     */
    public static final ZennonixNonFatals INSTANCE = new ZennonixNonFatals();

    /**
     * Private constructor to prevent external instantiation.
     */
    private ZennonixNonFatals() {}

    /**
     * Reports a specific [throwable] as a non-fatal error.
     * This is useful for reporting handled exceptions that don't crash the application.
     *
     * The error is only recorded when a session has started, the crash tracker is enabled,
     * the app version is not archived and error tracking is on.
     *
     * @param throwable The exception to be recorded.
     * @see ZennonixCrashTracker
     */
    public static void recordNonFatal(Throwable throwable) {
        // The tracker is resolved and the throwable converted to JSON before any check, so both
        // happen even when nothing ends up recorded.
        CrashDataRepository tracker = ZennonixCrashTracker.INSTANCE.getRepository();
        JSONObject errorJson = CrashDataRepository.toJson(throwable);
        AppticsDeviceTrackingState trackingState = tracker.trackingState;
        LinkedHashSet modules = AppticsModule.modules;
        long sessionStartTime = AppticsModule.sessionStartTime;
        // A start time of zero means no session has started. Nothing is recorded in this branch;
        // the message is only logged in debug mode.
        if (sessionStartTime == 0L) {
            if (ConfigFlags.isDebugMode()) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Session start time is 0, cannot add non-fatal stats.",
                        null);
                return;
            }
        } else {
            // All three conditions must hold. The session start time travels with the error JSON
            // into the job, tying the error to that session.
            if (trackingState.isEnabled() && !ConfigFlags.isVersionArchived() && ConfigFlags.isErrorTrackingEnabled()) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(tracker.coroutineContext), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> tracker.trackNonFatal(sessionStartTime, errorJson, continuation));
                return;
            }
            if (ConfigFlags.isDebugMode()) {
                Log.d("Zennonix Debug",
                        "ZennonixCrashTracker - The Crash Tracker has been disabled, the app version has been archived, or the Crash Tracker module was not added.",
                        null);
            }
            // Each condition is reported on its own so the failing one can be seen. The string is
            // built even when debug mode is off.
            String status = "ZennonixCrashTracker - Zennonix Crash Tracker: " + trackingState.isEnabled()
                    + ", Version Archived: " + ConfigFlags.isVersionArchived()
                    + ", Error Tracking Status: " + ConfigFlags.isErrorTrackingEnabled();
            if (ConfigFlags.isDebugMode()) {
                Log.d("Zennonix Debug", status, null);
            }
        }
    }
}

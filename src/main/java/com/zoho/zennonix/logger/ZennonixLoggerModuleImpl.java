package com.zoho.zennonix.logger;

import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.config.AppticsUtils;
import app.core.AppContextHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import logger.LoggerConfig;

import zennonix.logs.RemoteLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main entry point for the logging module.
 *
 * This singleton module exposes app-facing APIs to submit log lines, toggle logs tracking,
 * and flush pending logs. It delegates runtime operations to {@link RemoteLogger}.
 */
public final class ZennonixLoggerModuleImpl extends AppticsModule implements LoggerConfig {
    /**
     * The single shared instance, created in the static initializer; the constructor is private.
     */
    public static final ZennonixLoggerModuleImpl INSTANCE;

    @NotNull
    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.LOGGER;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Void getSecondHook() {
        return null;
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }

    /**
     * Flushes pending logs.
     */
    @Nullable
    public Object flushLogs(@NotNull Continuation<? super Unit> $completion) {
        // The suspension marker must be returned unchanged so the caller suspends and is resumed
        // through $completion. Any other result means the flush finished at once, and Unit is
        // returned.
        Object result = ((RemoteLogger) AppContextHolder.loggerManager.getValue()).flushLogs($completion);

        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;

        return Unit.INSTANCE;
    }

    /**
     * Checks whether logger functionality is enabled globally.
     */
    @Override
    public boolean isLoggerEnabled() {
        return AppticsUtils.getInstance().getEnabledFlag();
    }

    /**
     * Submits a log message into the logger pipeline.
     */
    @Nullable
    @Override
    public Object submitLog(@NotNull String message, @NotNull Continuation<? super Unit> $completion) {
        Object result = ((RemoteLogger) AppContextHolder.loggerManager.getValue()).writeLog(message, $completion);

        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) return result;

        return Unit.INSTANCE;
    }

    /**
     * Returns whether logs tracking is currently enabled.
     */
    @Override
    public boolean isLogsTrackingEnabled() {
        RemoteLogger client = (RemoteLogger) AppContextHolder.loggerManager.getValue();
        // Tracking counts as enabled only when the logger state is enabled and the stored flag is
        // true. The flag defaults to false.
        if (client.deviceTrackingState.isEnabled()) {
            return client.preferences.getBoolean("isLogsTrackingEnabled", false);
        }
        return false;
    }

    @Override
    public long getModuleId() {
        return lastTimestamp;
    }

    /**
     * Enables or disables logs tracking.
     */
    @Override
    public void setLogsTrackingEnabled(boolean enableLogsTracking) {
        RemoteLogger client = (RemoteLogger) AppContextHolder.loggerManager.getValue();
        // Stored whatever the logger state is. apply() updates the in-memory preferences at once
        // and writes to disk in the background.
        client.preferences.edit().putBoolean("isLogsTrackingEnabled", enableLogsTracking).apply();
    }

    private ZennonixLoggerModuleImpl() {
    }

    static {
        ZennonixLoggerModuleImpl loggerModuleImpl = new ZennonixLoggerModuleImpl();
        INSTANCE = loggerModuleImpl;
    }
}

package com.zoho.zennonix.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import bb.o_2;

import app.feedback.FeedbackController;
import app.feedback.FeedbackHost;
import app.feedback.DeviceMetaInfo;
import app.feedback.ShakeRegistrar;
import app.feedback.ShakeSensorLifecycle;
import app.feedback.StartupTask;

import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.config.AppticsUtils;

import app.debugview.ActivityLifecycleHook;
import app.debugview.AppLifecycleHook;
import app.debugview.NetworkDiagnostics;

import app.kiosk.feedback.FeedbackSender;

import app.zaq.ServiceHolder;

import app.shake.ShakeComponents;

import app.flags.ConfigFlags;

import java.lang.ref.Reference;

import app.core.AppContextHolder;

import wa.g0_2;
import wa.x_2;

/**
 * Feedback module that also serves as the FeedbackHost the feedback screens and worker read from.
 */
public final class ZennonixFeedbackModuleImpl extends AppticsModule implements FeedbackHost {
    public static final ZennonixFeedbackModuleImpl INSTANCE = new ZennonixFeedbackModuleImpl();

    @Override
    public DeviceMetaInfo getDeviceMetaInfo() {
        // Battery and RAM are read on every call. Each call builds a new object, and the session
        // start time is zero before any session.
        return new DeviceMetaInfo(ConfigFlags.getDeviceSummary(), ConfigFlags.getNetworkStatus(),
                AppticsUtils.getBatteryLevel(AppContextHolder.getContext()), ConfigFlags.getEdgeStatus(),
                AppticsUtils.getRamUsage(AppContextHolder.getContext()), AppticsModule.sessionStartTime);
    }

    @Override
    public ActivityLifecycleHook getSecondHook() {
        // The shake hook exists only when shake is enabled. Otherwise null is returned and no hook
        // is registered.
        ShakeSensorLifecycle shake = null;

        if (FeedbackController.isShakeEnabled) {
            shake = ((ShakeSensorLifecycle) ShakeComponents.sensorLifecycle.a());
        }
        return shake;
    }

    @Override
    public AppLifecycleHook getThirdHook() {
        return null;
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.IN_APP_FEEDBACK;
    }

    @Override
    public void onInitialized() {
        db.e_2 defaultDispatcher = g0_2.a;
        x_2.m(x_2.a(o_2.a), null, new StartupTask(2, null, 0), 3);
    }

    public ServiceHolder getColorConfig() {
        return AppContextHolder.serviceHolder;
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    public ShakeRegistrar getUserSettings() {
        return (ShakeRegistrar) ShakeComponents.registrar.a();
    }

    @Override
    public SharedPreferences getPreferences() {
        SharedPreferences prefs = getModulePreferences();
        return prefs;
    }

    @Override
    public FeedbackSender getConfig() {
        return (FeedbackSender) configLazy.a();
    }

    @Override
    public Context getContext() {
        Context context = AppContextHolder.getContext();
        return context;
    }

    @Override
    public Activity getCurrentActivity() {
        // The activity reference may be absent or already cleared. Either way null is returned, so
        // callers must handle null.
        NetworkDiagnostics networkDiagnostics = (NetworkDiagnostics) AppContextHolder.diagnosticsLazy.a();
        Reference ref = networkDiagnostics.activityRef;
        Activity activity = ref != null ? (Activity) ref.get() : null;
        return activity;
    }

    private ZennonixFeedbackModuleImpl() {}
}

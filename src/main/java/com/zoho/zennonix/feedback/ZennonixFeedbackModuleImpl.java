/*
 * Serves as the in-app feedback module and as a FeedbackHost. It hands out the app context, the
 * current activity, module preferences, the repository held by configLazy and fresh device
 * metadata. onInitialized starts observing the feedback config on the main dispatcher. The second
 * hook supplies the shake sensor lifecycle only while shake feedback is enabled.
 */
package com.zoho.zennonix.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;


import app.feedback.FeedbackController;
import app.feedback.FeedbackHost;
import app.feedback.DeviceMetaInfo;
import app.feedback.ShakeRegistrar;
import app.feedback.ShakeSensorLifecycle;
import app.feedback.StartupTask;

import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.config.AppticsUtils;

import lifecycle.ActivityLifecycleListener;

import app.kiosk.feedback.FeedbackRepository;

import app.zaq.ServiceHolder;

import app.shake.ShakeComponents;

import config.ConfigFlags;


import app.core.AppContextHolder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ZennonixFeedbackModuleImpl extends AppticsModule implements FeedbackHost {
    /**
     * Singleton; the private constructor leaves this as the only instance.
     */
    public static final ZennonixFeedbackModuleImpl INSTANCE = new ZennonixFeedbackModuleImpl();

    @Override
    public DeviceMetaInfo getDeviceMetaInfo() {
        // A new object on each call, so network status, battery level, edge status and RAM are
        // read when the method runs.
        return new DeviceMetaInfo(ConfigFlags.getDeviceSummary(), ConfigFlags.getNetworkStatus(),
                AppticsUtils.getBatteryLevel(AppContextHolder.getContext()), ConfigFlags.getEdgeStatus(),
                AppticsUtils.getRamUsage(AppContextHolder.getContext()), AppticsModule.sessionStartTime);
    }

    @Override
    public ActivityLifecycleListener getSecondHook() {
        ShakeSensorLifecycle shake = null;

        // With shake disabled the hook is null and the sensor lifecycle lazy is not read.
        if (FeedbackController.isShakeEnabled) {
            shake = ShakeComponents.sensorLifecycle.getValue();
        }
        return shake;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.IN_APP_FEEDBACK;
    }

    @Override
    public void onInitialized() {
        // Launched in a fresh scope on the main dispatcher; onInitialized returns at once while
        // observeFeedbackConfig runs as a coroutine.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> StartupTask.INSTANCE.observeFeedbackConfig(continuation));
    }

    public ServiceHolder getColorConfig() {
        return AppContextHolder.serviceHolder;
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    public ShakeRegistrar getUserSettings() {
        return ShakeComponents.registrar.getValue();
    }

    @Override
    public SharedPreferences getPreferences() {
        SharedPreferences prefs = getModulePreferences();
        return prefs;
    }

    @Override
    public FeedbackRepository getConfig() {
        // The cast expects a FeedbackRepository; any other value held by configLazy fails with
        // ClassCastException.
        return (FeedbackRepository) configLazy.getValue();
    }

    @Override
    public Context getContext() {
        Context context = AppContextHolder.getContext();
        return context;
    }

    @Override
    public Activity getCurrentActivity() {
        Activity activity = AppContextHolder.lifecycleTracker.getValue().getActivity();
        return activity;
    }

    /** The feedback store and sender. */
    @Override
    protected Object createRepository() {
        // The repository is built with the shared app context.
        return new FeedbackRepository(AppContextHolder.getContext());
    }

    /**
     * Returns the same object as getConfig, just as context() returns getContext().
     */
    public FeedbackRepository repository() {
        return getConfig();
    }

    public Context context() {
        return getContext();
    }

    private ZennonixFeedbackModuleImpl() {}
}

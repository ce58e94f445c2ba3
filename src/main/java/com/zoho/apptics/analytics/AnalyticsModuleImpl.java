package com.zoho.apptics.analytics;

import analytics.ScreenTracker;
import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.tracking.ActivityScreenTracker;
import app.tracking.SessionScreenTracker;
import sessions.SessionTracker;

/**
 * The ANALYTICS module: its app hook starts and ends sessions, its activity hook records each
 * screen from resume to pause; both go with the events to engagement/add. Events themselves go
 * through EventTracker.
 */
public final class AnalyticsModuleImpl extends AppticsModule {
    public static final AnalyticsModuleImpl INSTANCE = new AnalyticsModuleImpl();

    private final ScreenTracker screenTracker = new ScreenTracker();
    private final SessionScreenTracker sessionHook = new SessionScreenTracker(new SessionTracker(), screenTracker);
    private final ActivityScreenTracker screenHook = new ActivityScreenTracker(screenTracker);

    private AnalyticsModuleImpl() {
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.ANALYTICS;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public SessionScreenTracker getFirstHook() {
        return sessionHook;
    }

    @Override
    public ActivityScreenTracker getSecondHook() {
        return screenHook;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }
}

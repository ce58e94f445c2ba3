/*
 * A single shared module instance of the remote-config module type that keeps one
 * RemoteConfigHandler in a static field and fetches remote configuration as a suspend call. Both
 * fetch methods move to the IO dispatcher and hand the work to StartupTask's
 * fetchRemoteConfigIfEnabled, whose JSONObject result comes back through the caller's
 * continuation. setConfig and getConfig write and read that same static field, so getConfig
 * returns null until setConfig has run.
 */
package com.zoho.zennonix.remoteconfig;

import android.content.SharedPreferences;

import base.RemoteConfigHandler;

import kotlin.coroutines.Continuation;

import app.config.AppticsModule;
import app.config.AppticsModuleType;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import modules.RemoteConfigModule;

import org.json.JSONObject;

import app.feedback.StartupTask;

public final class RemoteConfigModuleImpl extends AppticsModule implements RemoteConfigModule {
    public static final RemoteConfigModuleImpl INSTANCE;

    /**
     * Static, so the handler stored through INSTANCE is what every getConfig caller sees; each
     * setConfig call replaces it outright.
     */
    public static RemoteConfigHandler config;

    static {
        RemoteConfigModuleImpl remoteConfigModuleImpl = new RemoteConfigModuleImpl();
        INSTANCE = remoteConfigModuleImpl;
    }

    private RemoteConfigModuleImpl() {
    }

    // Runs the fetch task on the background dispatcher.
    public Object fetchRemoteConfig(Continuation<? super JSONObject> continuation) {
        // withContext suspends the caller until the lambda finishes and then resumes it with the
        // fetched JSONObject, so the returned Object may be the coroutine suspension marker rather
        // than the result itself.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, c) -> StartupTask.INSTANCE.fetchRemoteConfigIfEnabled((Continuation) c), continuation);
    }

    @Override
    public Object fetchRemoteConfigAsync(Continuation<? super JSONObject> continuation) {
        // Runs on the same background dispatcher as fetchRemoteConfig, with the same fetch task
        // given to StartupTask.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, c) -> StartupTask.INSTANCE.fetchRemoteConfigIfEnabled((Continuation) c), continuation);
    }

    @Override
    public RemoteConfigHandler getConfig() {
        return config;
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.REMOTE_CONFIG;
    }

    @Override
    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    @Override
    public Void getSecondHook() {
        return null;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void setConfig(RemoteConfigHandler remoteConfigHandler) {
        config = remoteConfigHandler;
    }
}

/*
 * Answers the settings screen's questions from global state: which modules are registered, the
 * store's tracking level, and a logger preference flag. getModel and setModel translate between
 * SettingsModel values and the integer level kept in the store. isEnabled and setEnabled read and
 * write the logs flag under the key isLogsTrackingEnabled.
 */
package com.zoho.zennonix.ui;

import app.core.AppContextHolder;

import app.config.AppticsModule;
import app.config.AppticsModuleType;

import config.ConfigFlags;

import java.util.LinkedHashSet;

import zennonix.ui.listeners.SettingsHolder;

import zennonix.logs.RemoteLogger;

import zennonix.startup.SettingsModel;

/**
 * Connects the settings view model to the global Zennonix module registry, the tracking store and
 * the logger preferences.
 */
public final class SettingActionImpl implements SettingsHolder {
    @Override
    public int getVisibility() {
        LinkedHashSet modules = AppticsModule.modules;
        return AppticsModule.settingsMode;
    }

    @Override
    public boolean isChecked() {
        LinkedHashSet modules = AppticsModule.modules;
        // True only when a LOGGER module is registered; the view model uses this to decide whether
        // the logs section is shown.
        return ConfigFlags.findModule(AppticsModuleType.LOGGER) != null;
    }

    @Override
    public boolean isEnabled() {
        RemoteLogger remoteLogger = (RemoteLogger) AppContextHolder.loggerManager.getValue();
        // The stored flag counts only while device tracking is enabled; otherwise the result is
        // false, and a missing key also reads as false.
        if (remoteLogger.deviceTrackingState.isEnabled()) {
            return remoteLogger.preferences.getBoolean("isLogsTrackingEnabled", false);
        }
        return false;
    }

    public boolean isTrackingEnabled() {
        return AppContextHolder.getStore().isEnabled();
    }

    @Override
    public boolean isVisible() {
        LinkedHashSet modules = AppticsModule.modules;
        return ConfigFlags.findModule(AppticsModuleType.CRASH_TRACKER) != null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ((RemoteLogger) AppContextHolder.loggerManager.getValue()).preferences.edit().putBoolean("isLogsTrackingEnabled", enabled).apply();
    }

    @Override
    public void setModel(SettingsModel settingsModel) {
        AppContextHolder.getStore().setLevel(settingsModel.code);
    }

    @Override
    public SettingsModel getModel() {
        int level = AppContextHolder.getStore().getLevel();
        SettingsModel settingsModel = null;
        // A linear scan takes the first model whose code equals the stored level; if no model
        // carries that code, the method returns UNKNOWN instead of null.
        for (SettingsModel settingsModel2 : SettingsModel.values()) {
            if (settingsModel2.code == level) {
                settingsModel = settingsModel2;
                break;
            }
        }
        return settingsModel == null ? SettingsModel.UNKNOWN : settingsModel;
    }
}

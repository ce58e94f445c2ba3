/*
 * Gives the app-update module its store update client and the update on offer. getUpdateInfo
 * prefers the value the config repository published and falls back to the stored updatesInfo text.
 * The module has no hooks.
 */
package com.zoho.apptics.appupdates;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.json.JSONObject;

import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.core.AppContextHolder;
import updates.AppUpdateModule;
import updates.UpdateInfo;

/** The app-update module: offers the store update the server names in its update fetch. */
public final class AppUpdateModuleImpl extends AppticsModule implements AppUpdateModule {
    public static final AppUpdateModuleImpl INSTANCE = new AppUpdateModuleImpl();
    private AppUpdateManager manager;

    private AppUpdateModuleImpl() {
    }

    /**
     * The client is made on the first call with the app context and reused after. Being
     * synchronized, concurrent first calls still make only one.
     */
    @Override
    public synchronized Object getAppInfo() {
        if (manager == null) {
            manager = AppUpdateManagerFactory.create(AppContextHolder.getContext());
        }
        return manager;
    }

    @Override
    public UpdateInfo getUpdateInfo() {
        JSONObject published = AppContextHolder.configRepository().getAppUpdateLiveData().getValue();
        // A published value wins even when empty. An empty object means no update, and the stored
        // text is then not read.
        if (published != null) {
            return published.length() > 0 ? new UpdateInfo(published) : null;
        }
        String updates = AppContextHolder.getPreferences().getString("updatesInfo", null);
        if (updates == null) {
            return null;
        }
        try {
            // The stored text holds the whole fetch result, but only its appupdate section is
            // used. Unparsable text or an empty or missing section gives null.
            JSONObject section = new JSONObject(updates).optJSONObject("appupdate");
            return section != null && section.length() > 0 ? new UpdateInfo(section) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public android.content.SharedPreferences getPreferences() {
        return getModulePreferences();
    }

    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.APP_UPDATE;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Void getFirstHook() {
        return null;
    }

    @Override
    public Void getSecondHook() {
        return null;
    }

    @Override
    public Void getThirdHook() {
        return null;
    }
}

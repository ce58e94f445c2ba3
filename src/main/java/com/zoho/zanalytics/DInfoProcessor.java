/*
 * Builds a record of the current device and app build, compares it with the last row read from the
 * dinfo table, and either reuses that row's id or inserts a new row. The result is kept in static
 * fields. lastInfo and lastInfoJson hold the chosen record, lastInfoCount holds the number of
 * stored rows including it, and cachedInfoId holds the row id. getInfoId and getInfoJson call
 * saveDInfo lazily, and later calls return the cached values without reading the table again.
 * getInfoId runs it again whenever the cached id is still -1.
 */
package com.zoho.zanalytics;

import android.database.Cursor;

import com.zoho.zanalytics.corePackage.Gasoline;

import java.util.ArrayList;

import org.json.JSONObject;

public class DInfoProcessor {

    public static JSONObject lastInfoJson;
    public static DInfo lastInfo;
    /**
     * -1 means saveDInfo has not run yet. After a run it is at least 1.
     */
    public static int lastInfoCount = -1;
    /**
     * -1 means no id is cached, so the next getInfoId call runs saveDInfo.
     */
    public static int cachedInfoId = -1;

    public static int saveDInfo() {
        Gasoline engine = Singleton.engine;
        engine.refresh();

        DInfo dInfo = new DInfo();
        dInfo.model = Utils.getDeviceModel();
        dInfo.udid = (String) engine.getValue("device_udid");
        dInfo.deviceType = Utils.isTablet() ? "tab" : "phone";
        dInfo.deviceDetails = Utils.getDeviceDetails();
        dInfo.os = "android";
        dInfo.osVersion = Utils.getOsVersion();
        dInfo.appRelease = (String) engine.getValue("release_version");
        dInfo.appVersion = Utils.getAppVersion();
        dInfo.libVersion = "1.5.2.1.X";
        dInfo.serviceProvider = (String) engine.getValue("service_provider");

        ArrayList<DInfo> dInfos = null;

        Cursor cursor = null;
        try {
            // Rows are taken in the order the query returns them, and the last one read becomes
            // the reference record below.
            cursor = DataManager.getInstance().getDatabase().rawQuery("select * from dinfo", null);
            if (cursor != null && cursor.getCount() > 0) {
                dInfos = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    DInfo info = new DInfo();
                    info.id = cursor.getInt(
                            cursor.getColumnIndex("_id"));
                    info.udid = cursor.getString(
                            cursor.getColumnIndex("udid"));
                    info.appRelease = cursor.getString(
                            cursor.getColumnIndex("apprelease"));
                    info.appVersion = cursor.getString(
                            cursor.getColumnIndex("appversion"));
                    info.libVersion = cursor.getString(
                            cursor.getColumnIndex("libversion"));
                    info.osVersion = cursor.getString(
                            cursor.getColumnIndex("osversion"));
                    info.serviceProvider = cursor.getString(
                            cursor.getColumnIndex("serviceprovider"));
                    info.jpId = cursor.getString(
                            cursor.getColumnIndex("jp_id"));
                    // Only the stored columns come from the row. The os, model, device type and
                    // details fields are filled from the current device, so the JSON of a reused
                    // row describes this device.
                    info.os = "android";
                    info.model = Utils.getDeviceModel();
                    info.deviceType = Utils.isTablet() ? "tab" : "phone";
                    info.deviceDetails = Utils.getDeviceDetails();
                    dInfos.add(info);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure is logged and the rows read so far decide the branch below. If the failure
            // came before the first row, none are used and a new row is inserted.
            Utils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        int diagId = -1;
        if (dInfos != null && !dInfos.isEmpty()) {
            DInfo lastInfo = dInfos.get(dInfos.size() - 1);
            // Only these five fields are compared, not udid or the device fields. An OS version
            // change such as 13 to 14 leads to a new row, while a change of udid alone reuses the
            // old id.
            if (
                    dInfo.libVersion.equals(lastInfo.libVersion) &&
                            dInfo.appRelease.equals(lastInfo.appRelease) &&
                            dInfo.appVersion.equals(lastInfo.appVersion) &&
                            dInfo.serviceProvider.equals(lastInfo.serviceProvider) &&
                            dInfo.osVersion.equals(lastInfo.osVersion)
            ) {
                diagId = lastInfo.id;
                lastInfoJson = lastInfo.toJson();
                // The qualifier is needed because the local lastInfo shadows the static field in
                // this branch.
                DInfoProcessor.lastInfo = lastInfo;
                lastInfoCount = dInfos.size();
            } else {
                lastInfoJson = dInfo.toJson();
                DInfoProcessor.lastInfo = dInfo;
                // The count includes the row about to be inserted, so 3 stored rows gives 4.
                lastInfoCount = dInfos.size() + 1;
                diagId = DataWrapper.insertDInfo(dInfo);
            }
        } else {
            // The table was empty or could not be read, so the new record is the only one.
            lastInfoCount = 1;
            lastInfoJson = dInfo.toJson();
            lastInfo = dInfo;
            diagId = DataWrapper.insertDInfo(dInfo);
        }

        return diagId;
    }

    public static int getInfoId() {
        if (cachedInfoId == -1) {
            cachedInfoId = saveDInfo();
        }
        return cachedInfoId;
    }

    public static JSONObject getInfoJson() {
        if (lastInfoJson == null) {
            saveDInfo();
        }
        return lastInfoJson;
    }
}

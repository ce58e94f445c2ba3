/*
 * Dialog click handler that tries to start a crash-sending thread built from a JSON object, and
 * silently discards any exception.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

import org.json.JSONObject;

final class CrashSendClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            new SyncManager.CrashSendThread(null, new JSONObject((String) null)).start();
        } catch (Exception e) {
        }
    }
}

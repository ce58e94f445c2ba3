/*
 * Applies a fetched settings map to stored preferences. Each of the two keys is written when
 * present and removed when absent, and a present value stamps SyncState.lastUpdatedAt with the
 * time given at construction. The eventSender lazy value is read and refreshed first, and
 * refreshed again after the first key is handled. If its value then differs and a user id can be
 * fetched, a background user id sync is launched, and the running HomeActivity, if any, resyncs
 * its offline profile.
 */
package app.biometric;

import android.content.SharedPreferences;

import async.CoroutineHelpers;

import com.zoho.people.kiosk.activities.HomeActivity;

import app.coroutines.Transform;

import app.feedback.StartupTask;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.logging.ZennonixLogger;

import state.SyncState;

import util.LazyValue;

public final class PermissionLogsSettingsHandler implements Transform {
    public final long epochSecond;

    public PermissionLogsSettingsHandler(long epochSecond) {
        this.epochSecond = epochSecond;
    }

    @Override
    public final Object apply(final Object o) {
        final HashMap permSettings = (HashMap)o;
        Intrinsics.checkNotNullParameter((Object)permSettings, "it");
        LazyValue eventSender = ZennonixLogger.eventSender;
        
        eventSender = ZennonixLogger.eventSender;

        // Captures the eventSender value before any preference changes, for the comparison at the
        // end.
        final boolean b = (Boolean)eventSender.getValue();
        eventSender.refresh();
        // A missing key and a key mapped to null are treated alike, since HashMap.get returns null
        // for both.
        if (permSettings.get("PERM_LOGS_ENABLED_ORGS") != null) {
            final ArrayList<String> pendingCallbacks = KioskUtils.pendingCallbacks;
            KioskUtils.putStringPreference("PERM_LOGS_ENABLED_ORGS", (String)permSettings.get("PERM_LOGS_ENABLED_ORGS"));
            
            eventSender.refresh();
            SyncState.lastUpdatedAt = this.epochSecond;
        }
        else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            final SharedPreferences.Editor edit = KioskUtils.getPreferences("PERM_LOGS_ENABLED_ORGS", false).edit();
            edit.remove("PERM_LOGS_ENABLED_ORGS");
            edit.apply();
            
            eventSender.refresh();
        }
        // Unlike the first key, this one does not refresh eventSender.
        if (permSettings.get("PERM_FACE_RECOGNITION_RESOLUTION") != null) {
            KioskUtils.putStringPreference("PERM_FACE_RECOGNITION_RESOLUTION", (String)permSettings.get("PERM_FACE_RECOGNITION_RESOLUTION"));
            SyncState.lastUpdatedAt = this.epochSecond;
        }
        else {
            final SharedPreferences.Editor edit2 = KioskUtils.getPreferences("PERM_FACE_RECOGNITION_RESOLUTION", false).edit();
            edit2.remove("PERM_FACE_RECOGNITION_RESOLUTION");
            edit2.apply();

            permSettings.toString();
        }
        // The && short-circuits, so the blocking user id fetch runs only when the eventSender
        // value changed, and it holds the calling thread until it finishes.
        if (b != (Boolean)eventSender.getValue() && (String)CoroutineHelpers.runBlocking((scope, c) -> StartupTask.INSTANCE.fetchUserId((Continuation) c)) != null) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> StartupTask.INSTANCE.syncUserId((Continuation) c));
            final HomeActivity instance = HomeActivity.instance;
            if (instance != null) {
                instance.syncOfflineProfile();
            }
        }
        return Unit.INSTANCE;
    }
}

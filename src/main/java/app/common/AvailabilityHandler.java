/*
 * Checks Play services availability whenever it receives message 1. For a small set of failure
 * statuses it posts the library's error notification, attaching a resolution intent when one
 * exists.
 */
package app.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android.os.Handler;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class AvailabilityHandler extends Handler {
    public final GoogleApiAvailability apiAvailability;
    public final Context context;

    public AvailabilityHandler(GoogleApiAvailability apiAvailability, Context context) {
        // Uses the calling thread's looper and falls back to the main looper, so the handler can
        // be built on a thread that has no looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = apiAvailability;
        // Keeps the application context, so the handler holds no reference to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // Any other message code is logged and dropped.
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        GoogleApiAvailability apiAvailability = this.apiAvailability;
        Context context = this.context;
        int status = apiAvailability.isGooglePlayServicesAvailable(context, versionCode);
        // Only statuses 1, 2, 3 and 9 post a notification; every other status does nothing.
        if (status == 1 || status == 2 || status == 3 || status == 9) {
            Intent intent = apiAvailability.getErrorResolutionIntent(context, status, "n");
            // When no resolution intent exists, the notification is posted with a null
            // PendingIntent.
            apiAvailability.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
        }
    }
}

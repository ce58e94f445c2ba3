/*
 * Tracks connectivity in the shared KioskUtils.isPinVerified flag. The constructor seeds the flag
 * from whether an active network exists, onAvailable sets it true, and onLost and onUnavailable
 * set it false. Each callback then calls Dispatcher.releaseAll before the superclass handler.
 */
package app.biometric;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import app.core.Dispatcher;

import kotlin.jvm.internal.Intrinsics;

import logs.Logger;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Takes the current state first: the default network counts as available, as onAvailable
     * reports it, so the flag is right before the callback's first report arrives.
     */
    public NetworkStateCallback(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        KioskUtils.isPinVerified = connectivityManager.getActiveNetwork() != null;
    }

    @Override
    public final void onAvailable(final Network network) {
        Intrinsics.checkNotNullParameter((Object)network, "network");
        KioskUtils.isPinVerified = true;
        Logger.getInstance().getClass();
        // Called after the flag is written, so the new value is already in place when releaseAll
        // runs.
        Dispatcher.releaseAll();
        super.onAvailable(network);
    }

    @Override
    public final void onLost(final Network network) {
        Intrinsics.checkNotNullParameter((Object)network, "network");
        // Any lost network clears the flag, without checking whether another network is still up.
        KioskUtils.isPinVerified = false;
        Logger.getInstance().getClass();
        Dispatcher.releaseAll();
        super.onLost(network);
    }

    @Override
    public final void onUnavailable() {
        KioskUtils.isPinVerified = false;
        Logger.getInstance().getClass();
        Dispatcher.releaseAll();
        super.onUnavailable();
    }
}

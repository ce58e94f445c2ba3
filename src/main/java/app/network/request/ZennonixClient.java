package app.network.request;

import app.zennonix.tasks.AnalyticsStore;

import app.config.AppticsPrefsResetter;

import kotlin.jvm.functions.Function5;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;

import kotlin.coroutines.Continuation;

import app.notification.ZennonixJwtManager;

import device.DeviceManager;

public final class ZennonixClient {
    public final ZennonixNetwork network;
    public final ZennonixJwtManager jwtManager;
    public final DeviceManager deviceManager;
    public final AnalyticsStore userManager;
    public final AppticsPrefsResetter resetManager;

    public ZennonixClient(ZennonixNetwork zennonixNetwork, ZennonixJwtManager zennonixJwtManager, DeviceManager zennonixDeviceManager, AnalyticsStore zennonixUserManager, AppticsPrefsResetter appticResetManager) {
        this.network = zennonixNetwork;
        this.jwtManager = zennonixJwtManager;
        this.deviceManager = zennonixDeviceManager;
        this.userManager = zennonixUserManager;
        this.resetManager = appticResetManager;
    }

    /**
     * Moves the request onto Dispatchers.IO and suspends the caller until it finishes. The invoker
     * and both ints are handed to ZennonixAppInfo together with this client, so the request can
     * reach the network, JWT, device, user and reset collaborators held here.
     */
    public final Object runInBackground(int i, int i2, Function5 requestInvoker, Continuation<? super ApiResponse> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new ZennonixAppInfo(this, i, i2, requestInvoker, null), continuation);
    }
}

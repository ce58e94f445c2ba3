/*
 * Returns a value or writes preferences depending on an integer code, as a Kotlin Function0 with
 * an untyped result. Codes 4 to 7 supply objects: the remote-logging flag, a coroutine scope on
 * the IO dispatcher, and log files named APILogs.txt and usageInfo.txt.
 */
package app.kiosk.ui;

import app.biometric.KioskUtils;
import app.logging.ZennonixLogger;
import logs.LogFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The result depends on `type`. Types 0 and 2 write the same admin-lock flags, and any type
 * without its own return yields Unit.INSTANCE.
 */
public final class ConfigSupplier implements Function0 {
    public final int type;

    public ConfigSupplier(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Turns device-credential lock on and PIN lock off together, so only one
                // admin-lock mode stays set.
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", true);
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", false);
                break;
            // Codes 1 and 3, and any code outside 0 to 7, only return Unit with no side effect.
            case 1:
                break;
            case 2:
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", true);
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", false);
                break;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return ZennonixLogger.isRemoteLoggingEnabled();
            case 5:
                // Each call creates a new scope, so a caller that needs one shared scope must keep
                // the result.
                return CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
            case 6:
                return new LogFile("APILogs.txt");
            case 7:
                return new LogFile("usageInfo.txt");
        }
        return Unit.INSTANCE;
    }
}

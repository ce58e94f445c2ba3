/*
 * Brings the SDK up for one application. It sets the shared context, adds seven modules to
 * AppticsModule's shared list, attaches the hooks and records a start time. Only then does it tell
 * each module that it is initialized.
 */
package zennonix.startup;

import android.app.Application;

import app.config.AppticsModule;
import app.config.ModuleHooks;
import app.core.AppContextHolder;
import com.zoho.apptics.analytics.AnalyticsModuleImpl;
import com.zoho.zennonix.alvitia.ZennonixAlviTia;
import com.zoho.zennonix.crash.ZennonixCrashTracker;
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl;
import com.zoho.zennonix.rateus.ZennonixInAppRatings;
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl;
import com.zoho.zennonix.logger.ZennonixLoggerModuleImpl;

/**
 * Starts the SDK: stores the application, registers the modules and attaches their hooks. Does
 * nothing while {@link #enabled} is false, and runs once per process.
 */
public final class ZennonixStarter {
    public static boolean enabled;
    private static boolean initialized;

    private ZennonixStarter() {
    }

    /**
     * Synchronized on the class, so concurrent calls cannot both pass the check below.
     */
    public static synchronized void initialize(Application application) {
        if (!enabled || initialized) {
            return;
        }
        // Set before any other work, so a later call returns at once even if a step after this
        // throws.
        initialized = true;
        AppContextHolder.init(application);
        AppticsModule[] all = {ZennonixFeedbackModuleImpl.INSTANCE, ZennonixCrashTracker.INSTANCE,
                RemoteConfigModuleImpl.INSTANCE, ZennonixInAppRatings.INSTANCE, ZennonixAlviTia.INSTANCE, ZennonixLoggerModuleImpl.INSTANCE,
                AnalyticsModuleImpl.INSTANCE};
        for (AppticsModule module : all) {
            AppticsModule.modules.add(module);
        }
        ModuleHooks.attach(application);
        AppticsModule.lastTimestamp = System.currentTimeMillis();
        // This second pass runs after all modules are listed and the hooks are attached, so each
        // onInitialized already sees the full setup.
        for (AppticsModule module : all) {
            module.onInitialized();
        }
    }
}

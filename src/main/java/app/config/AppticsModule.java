package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Locale;

import app.core.AppContextHolder;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Base of every SDK module, and the SDK's process-wide state. ZennonixStarter registers each module
 * in {@link #modules}, calls {@link #onInitialized()} and attaches its hooks.
 */
public abstract class AppticsModule {
    /** Registered modules, in registration order. */
    public static final LinkedHashSet<AppticsModule> modules = new LinkedHashSet<>();
    /** The same set, as the SDK's database calls read it. */
    public static final LinkedHashSet<AppticsModule> reporterListeners = modules;
    /** Start of the current session in epoch milliseconds; 0 before the first activity starts. */
    public static long sessionStartTime;
    /** When the modules were last (re)started. */
    public static long lastTimestamp;
    /** Theme of the SDK screens (ThemeConfig.themeRes); 0 = the screens' own style. */
    public static int themeRes;
    /** Theme of the SDK dialogs (ThemeConfig.dialogThemeRes). */
    public static int dialogThemeRes;
    /** Whether the app's theme is used on the SDK screens (ThemeConfig.customThemeEnabled). */
    public static boolean customThemeEnabled;
    /** Light status bar icons on the SDK screens; forced false when no theme is given. */
    public static boolean isDebug = true;
    /** Tracking level chosen in the settings screen (a SettingsModel code). */
    public static int settingsMode;
    /** Last battery level seen, in percent. */
    public static int batteryStatus = -1;
    /** 1 when the smart-mask detectors may run on this device, else 0. */
    public static int mode = 1;

    public static int getMode() {
        return mode;
    }

    /** The module's repository: the feedback module's is the feedback store. */
    public final Lazy configLazy = LazyKt.lazy(this::createRepository);
    public final Lazy repositoryLazy = configLazy;

    protected AppticsModule() {
    }

    public abstract AppticsModuleType getModuleType();

    public abstract void onInitialized();

    /** App lifecycle hook, or null. */
    public abstract Object getFirstHook();

    /** Activity lifecycle hook, or null. */
    public abstract Object getSecondHook();

    /** Fragment lifecycle hook, or null. */
    public abstract Object getThirdHook();

    /** The module's repository, made on first use; null for modules that keep none. */
    protected Object createRepository() {
        return null;
    }

    /** Restarts the module after a reset. */
    public void start() {
        onInitialized();
    }

    /** The module's own preferences file. */
    public SharedPreferences getModulePreferences() {
        return AppContextHolder.getContext().getSharedPreferences("zennonix_" + getModuleType().name().toLowerCase(Locale.ROOT), Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return getModulePreferences();
    }
}

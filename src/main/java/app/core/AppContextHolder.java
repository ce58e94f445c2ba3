package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.analytics.engagement.CrashHandler;
import app.analytics.engagement.CrashTracker2;
import app.analytics.sync.EngagementSync;
import app.network.request.ZennonixClient;
import app.network.request.ZennonixNetwork;
import app.notification.ZennonixJwtManager;
import com.zoho.zennonix.core.ZennonixDB;
import app.config.ConfigRepository;
import app.config.LifecycleTracker;
import app.zaq.ServiceHolder;
import app.zennonix.tasks.AnalyticsStore;
import device.AppticsDeviceTrackingState;
import device.DeviceManager;
import zennonix.logs.LogUploader;
import zennonix.logs.RemoteLogger;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.json.JSONObject;
import com.zoho.people.kiosk.PeopleKioskApplication;

/**
 * The SDK's shared objects: the application context and the stores and services the modules
 * share. ZennonixStarter fills the context; everything else is made on first use.
 */
public final class AppContextHolder {
    /** The application context; set by ZennonixStarter (or by a worker started without it). */
    public static Context context;
    /** Bus of the screen-recording settings that the update fetch publishes. */
    public static final ServiceHolder serviceHolder = new ServiceHolder();
    /** Tracks the activity on screen. */
    public static final Lazy<LifecycleTracker> lifecycleTracker = LazyKt.lazy(LifecycleTracker::new);
    /** The SDK's uncaught-error handler; made when the crash tracker starts. */
    public static final Lazy<CrashHandler> crashHandler =
            LazyKt.lazy(() -> new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    /** The update fetch that feeds remote config, cross-promotion and the other modules. */
    public static final Lazy<ConfigRepository> configRepositoryLazy = LazyKt.lazy(() -> new ConfigRepository(getContext()));
    /** The SDK's user and its device registration and tracking state. */
    public static final Lazy<AnalyticsStore> analyticsStoreLazy = LazyKt.lazy(AnalyticsStore::new);
    public static final Lazy<DeviceManager> deviceManagerLazy = LazyKt.lazy(DeviceManager::new);
    public static final Lazy<AppticsDeviceTrackingState> trackingStateLazy = LazyKt.lazy(AppticsDeviceTrackingState::new);
    /** The remote logger: entries stored in cacheDir/zennonix-logs until uploaded. */
    public static final Lazy<RemoteLogger> loggerManager = LazyKt.lazy(() -> new RemoteLogger(getContext(),
            getContext().getSharedPreferences("zennonix_logger", Context.MODE_PRIVATE), deviceManagerLazy.getValue(),
            analyticsStoreLazy.getValue(), trackingStateLazy.getValue(), new LogUploader(deviceManagerLazy.getValue())));
    /** The SDK server client: requests with the device's ids and the bearer token. */
    public static final Lazy<ZennonixClient> zennonixClientLazy = LazyKt.lazy(() -> new ZennonixClient(new ZennonixNetwork(),
            new ZennonixJwtManager(getPreferences(), new ZennonixNetwork()), deviceManagerLazy.getValue(), analyticsStoreLazy.getValue(), AppContextHolder.prefsResetter));
    /** The stored engagement batches (events, cross-promotion clicks) and their sending. */
    public static final Lazy<EngagementSync> engagementSyncLazy = LazyKt.lazy(() -> new EngagementSync(getContext(), database(),
            zennonixClient(), trackingStateLazy.getValue()));
    /** The crash and non-fatal reports and their sending. */
    public static final Lazy<CrashTracker2> crashTrackerLazy = LazyKt.lazy(() -> new CrashTracker2(getContext(), database(), zennonixClient(),
            deviceManagerLazy.getValue(), analyticsStoreLazy.getValue(), trackingStateLazy.getValue(),
            getContext().getSharedPreferences("zennonix_crash_tracker", Context.MODE_PRIVATE)));
    /** The app events waiting to be sent. */
    public static final app.analytics.tracking.EventTracker engagementTracker = app.analytics.tracking.EventTracker.INSTANCE;
    /** Resets the stored SDK state when the SDK server changes. */
    public static final app.config.AppticsPrefsResetter prefsResetter = new app.config.AppticsPrefsResetter();
    private static PromotionStore promotionStore;
    private static TrackingStore store;

    private AppContextHolder() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /** Fills the context from the running application when the starter has not run. */
    public static void ensureInitialized() {
        if (context == null) {
            context = PeopleKioskApplication.instance.getApplicationContext();
        }
    }

    public static Context getContext() {
        ensureInitialized();
        return context;
    }

    /** The SDK's own preferences. */
    public static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("zennonix_sdk", Context.MODE_PRIVATE);
    }

    public static ZennonixDB database() {
        return ZennonixDB.getInstance(getContext());
    }

    public static ZennonixClient zennonixClient() {
        return zennonixClientLazy.getValue();
    }

    public static ConfigRepository configRepository() {
        return configRepositoryLazy.getValue();
    }

    public static AnalyticsStore analyticsStore() {
        return analyticsStoreLazy.getValue();
    }

    public static AppticsDeviceTrackingState deviceTrackingState() {
        return trackingStateLazy.getValue();
    }

    public static synchronized PromotionStore getPromotionStore() {
        if (promotionStore == null) {
            promotionStore = new PromotionStore();
        }
        return promotionStore;
    }

    public static synchronized TrackingStore getStore() {
        if (store == null) {
            store = new TrackingStore(getPreferences());
        }
        return store;
    }

    /** The cross-promotion apps of the last update fetch (its crosspromo section). */
    public static final class PromotionStore {
        public final MutableLiveData<JSONObject> appsLiveData = configRepository().getCrossPromoLiveData();
    }

    /**
     * Whether tracking is on and at which level (a SettingsModel code), kept in the SDK's
     * preferences.
     */
    public static final class TrackingStore {
        private final SharedPreferences preferences;

        TrackingStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isEnabled() {
            return preferences.getBoolean("trackingEnabled", true);
        }

        public void setEnabled(boolean enabled) {
            preferences.edit().putBoolean("trackingEnabled", enabled).apply();
        }

        public int getLevel() {
            return preferences.getInt("trackingLevel", -1);
        }

        public void setLevel(int level) {
            preferences.edit().putInt("trackingLevel", level).apply();
        }
    }
}

package app.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.network.ServerUrl;

import app.core.AppContextHolder;

/** The SDK's server settings and device readings. */
public final class AppticsUtils {
    private static final AppticsUtils INSTANCE = new AppticsUtils();
    /** The same instance, for callers that read it lazily. */
    public static final kotlin.Lazy<AppticsUtils> lazyInstance = kotlin.LazyKt.lazy(() -> INSTANCE);
    /** The SDK's stored switches. */
    public static final Prefs prefs = new Prefs();

    private AppticsUtils() {
    }

    public static AppticsUtils getInstance() {
        return INSTANCE;
    }

    /** The SDK server, with the app's server setting applied. */
    public String getBaseUrl() {
        return ServerUrl.of(AppContextHolder.getContext().getString(R.string.zennonix_server_url));
    }

    /** Whether the SDK may send anything: tracking on and the version not archived. */
    public boolean getEnabledFlag() {
        return AppContextHolder.getStore().isEnabled() && !config.ConfigFlags.isVersionArchived();
    }

    public static String getPortalId() {
        return AppContextHolder.getContext().getString(R.string.zennonix_portal_id);
    }

    public static String getProjectId() {
        return AppContextHolder.getContext().getString(R.string.zennonix_project_id);
    }

    /** Battery level in percent, or -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        AppticsModule.batteryStatus = percent;
        return percent;
    }

    /** Memory in use, as "used/total MB". */
    public static String getRamUsage(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        long mb = 1024L * 1024L;
        return (info.totalMem - info.availMem) / mb + "/" + info.totalMem / mb + " MB";
    }

    /** Free memory in MB. */
    public static String getRam(Context context) {
        return memoryInfo(context).availMem / (1024L * 1024L) + " MB";
    }

    /** Free internal storage in MB. */
    public static String getRom() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L) + " MB";
    }

    public static String getServiceProvider(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony != null ? telephony.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /** Whether the update fetch goes to the server now: the device is online. */
    public static boolean countFirstLifeAppActivities(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The app's version name, "" when the package cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A request body as the SDK server takes it (sent with Content-Encoding application/gzip): the
     * text gzip-compressed, each byte kept as one ISO-8859-1 character so ZennonixNetwork writes
     * the bytes back unchanged.
     */
    public static String encodeBody(Context context, String body) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(bytes)) {
                gzip.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the block on the database in one transaction; gives the block's result. */
    public static Object runInTransaction(com.zoho.zennonix.core.ZennonixDB db, kotlin.jvm.functions.Function1<com.zoho.zennonix.core.ZennonixDB, Object> block) {
        return db.runInTransaction(() -> block.invoke(db));
    }

    /** The guestmam header of a feedback sent as a guest account: the guest's address. */
    public static String buildGuestMam(Context context, String guestId) {
        return guestId;
    }

    /**
     * The icon of a cross-promoted app: read from cacheDir/zennonix-promo when kept, else
     * downloaded and kept. Null when it cannot be loaded. Blocks; call it off the main thread.
     */
    public static byte[] getCrossPromoImageBytes(app.alvitia.CrossPromoAppInfo app) {
        java.io.File dir = new java.io.File(AppContextHolder.getContext().getCacheDir(), "zennonix-promo");
        java.io.File file = new java.io.File(dir, app.crossPromoId + ".png");
        try {
            if (!file.exists()) {
                dir.mkdirs();
                try (java.io.InputStream in = new java.net.URL(app.appIconUrl).openStream();
                     java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            file.delete();
            return null;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    /** Stored switches; debugMode is "true" or "false". */
    public static final class Prefs {
        public String getDebugMode() {
            return String.valueOf(config.ConfigFlags.isDebugEnabled());
        }
    }
}

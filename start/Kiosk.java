package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * Runs the app as Android would under Robolectric: the Application comes from the manifest, the
 * launcher's intent starts the first screen, and every activity the app starts is created, resumed
 * and stacked, finished ones are destroyed and their results handed back. Steps act on the screen
 * on top, as a user would.
 */
public final class Kiosk {
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The intents the app started that other apps handle (the store, the dialer, ...), in order. */
    public final java.util.List<Intent> outside = new java.util.ArrayList<>();
    /** The permission request that the system's dialog would show now, and the activity that made it. */
    private ShadowActivity.IntentForResult permissionRequest;
    private Screen permissionAsker;
    /** The application that the last launch started in. */
    private static Application launchedIn;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the launcher activity of the app. Each launch is a new process: the static state that
     * the app keeps in memory (its sign-in client, token store and API client) starts empty.
     */
    public static Kiosk launch() {
        com.zoho.accounts.clientframework.OAuthClient.instance = null;
        com.zoho.accounts.clientframework.OAuthClient.cachedInstance = null;
        com.zoho.accounts.clientframework.OAuthClient.callback = null;
        com.zoho.accounts.clientframework.OAuthClient.pendingSession = null;
        com.zoho.accounts.clientframework.OAuthClient.tabActivity = null;
        app.auth2.TokenStore.instance = null;
        app.auth2.TokenStore.cachedInstance = null;
        if (app.auth2.TokenStore.database != null) {
            app.auth2.TokenStore.database.close();
        }
        app.auth2.TokenStore.database = null;
        KioskHelpers.cachedApiClient = null;
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has run the Application's onCreate once; a later launch is a new process,
        // which runs it again.
        if (launchedIn == app) {
            app.onCreate();
        }
        launchedIn = app;
        stubs.camera.StandInCamera.install();
        // ML Kit starts from its content provider (MlKitInitProvider) when the process starts, as
        // the manifest declares; Robolectric creates no providers, so this does its part
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(app);
        // The device is online: its network reaches the internet
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        }
        // The speaker: every sound the app plays lasts a second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The device's last known position, a plain test value, which the app stores for check-ins.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(12.9716);
            location.setLongitude(77.5946);
            location.setAccuracy(10f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
        }
        // The Play store app: it installed this app and opens store pages
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        android.content.IntentFilter storePages = new android.content.IntentFilter(Intent.ACTION_VIEW);
        storePages.addCategory(Intent.CATEGORY_DEFAULT);
        storePages.addDataScheme("https");
        storePages.addDataAuthority("play.google.com", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, storePages);
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Kiosk kiosk = new Kiosk();
        kiosk.start(main, -1);
        kiosk.settle();
        return kiosk;
    }

    /**
     * Launches the app and signs in to the kiosk "northwind" (region .eu) at the stand-in server,
     * allowing the location that Home then asks for.
     */
    public static Kiosk signedIn() throws IOException {
        Kiosk kiosk = launch();
        kiosk.click("get_started");
        kiosk.item("region_recycler_view", 1);
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");
        kiosk.browser();
        kiosk.permission("allow");
        return kiosk;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Runs the main looper and waits for the app's background work (network calls, tasks and
     * coroutines) until the app has been quiet for a while.
     */
    public void settle() {
        int quiet = 0;
        for (int i = 0; i < 1200 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = followActivities();
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()) {
                quiet = 0;
            } else {
                quiet++;
            }
            sleep(25);
        }
    }

    /** Lets time pass on the app's clock, as it does on a device, then settles. */
    public void pass(long millis) {
        long step = Math.max(50, millis / 100);
        for (long passed = 0; passed < millis; passed += step) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(step, millis - passed)));
            followActivities();
            sleep(10);
        }
        settle();
    }

    /** Whether one of the app's worker threads is running. */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            boolean worker = (name.startsWith("OkHttp ") && !name.equals("OkHttp TaskRunner")) || name.startsWith("AsyncTask #")
                    || name.startsWith("DefaultDispatcher-worker") || name.startsWith("pool-");
            Thread.State state = thread.getState();
            if (worker && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** Starts what the app asked for and removes what it finished. Returns whether anything moved. */
    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = nextStarted()) != null) {
            start(next.intent, next.requestCode);
            changed = true;
        }
        while (!stack.isEmpty() && (current().isFinishing() || current().isDestroyed())) {
            Screen done = stack.pop();
            Activity activity = done.controller.get();
            if (!activity.isDestroyed()) {
                done.controller.pause().stop().destroy();
            }
            if (!stack.isEmpty()) {
                Screen below = stack.peek();
                if (done.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(below.controller.get()).receiveResult(done.controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                below.controller.restart().resume();
            }
            changed = true;
        }
        for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
            Screen buried = it.next();
            Activity activity = buried.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
                if (!activity.isDestroyed()) {
                    if (((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        buried.controller.stop();
                    }
                    buried.controller.destroy();
                }
                changed = true;
            }
        }
        return changed;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        if (!stack.isEmpty()) {
            return shadowOf(current()).getNextStartedActivityForResult();
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1, null);
    }

    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && !stack.isEmpty()) {
            permissionRequest = new ShadowActivity.IntentForResult(intent, requestCode);
            permissionAsker = stack.peek();
            permissionAsker.controller.pause();
            System.out.println("(asks for " + Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + ")");
            return;
        }
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no activity here handles " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        if (!component.getPackageName().equals(app.getPackageName())) {
            outside.add(intent);
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                Screen old = stack.pop();
                if (!old.controller.get().isDestroyed()) {
                    old.controller.pause().stop().destroy();
                }
            }
        } else if (!stack.isEmpty()) {
            // The screen on top pauses before the next one starts, as on a device; one that is
            // finishing stops once it is buried
            stack.peek().controller.pause();
            if (!current().isFinishing()) {
                stack.peek().controller.stop();
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(new Screen(controller, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view of the showing dialog (its own ids, or Android's, as button1 for its positive button), else of the screen on top. */
    public View view(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = null;
        if (dialog() != null) {
            int own = id != 0 ? id : activity.getResources().getIdentifier(idName, "id", "android");
            view = own == 0 ? null : dialog().findViewById(own);
        }
        if (view == null) {
            view = id == 0 ? null : activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public void click(String idName) {
        View view = view(idName);
        if (!view.isShown()) {
            throw new IllegalStateException(idName + " is not shown");
        }
        current().onUserInteraction();
        view.performClick();
        settle();
    }

    /**
     * A finger drawn across a view, from one point to another, given as fractions of the view's
     * width and height (0.5,0.5 is its middle): down, ten moves, up.
     */
    public void drag(String idName, float fromX, float fromY, float toX, float toY) {
        View view = view(idName);
        if (!view.isShown()) {
            throw new IllegalStateException(idName + " is not shown");
        }
        current().onUserInteraction();
        long down = SystemClock.uptimeMillis();
        float w = view.getWidth(), h = view.getHeight();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + i * 16L, action,
                    (fromX + (toX - fromX) * f) * w, (fromY + (toY - fromY) * f) * h, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Scrolls a list to the item at a position, then taps it where the item's row listens for it. */
    public void item(String listIdName, int position) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view(listIdName);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        settle();
        View clickable = listening(list.findViewHolderForAdapterPosition(position).itemView);
        if (clickable == null) {
            // A row without a tap of its own (as one of radio buttons) is only brought into view
            System.out.println("(item " + position + " of " + listIdName + " takes no taps: scrolled to it)");
            return;
        }
        current().onUserInteraction();
        clickable.performClick();
        settle();
    }

    private static View listening(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = listening(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        TextView view = (TextView) view(idName);
        view.requestFocus();
        view.setText(text);
        settle();
    }

    /** Presses the keyboard's Done key on a text field. */
    public void done(String idName) {
        TextView view = (TextView) view(idName);
        view.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** The dialog showing over the screen, or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Answers the pending permission request as the system's dialog does: "allow" grants the
     * permissions, then the result goes to the activity that asked, as the system's reply does, and
     * that activity, paused while the dialog showed, resumes.
     */
    public void permission(String answer) {
        if (!answer.equals("allow") && !answer.equals("deny")) {
            throw new IllegalArgumentException("permission:allow or permission:deny, not permission:" + answer);
        }
        if (permissionRequest == null) {
            throw new IllegalStateException("no permission request is pending");
        }
        String[] names = permissionRequest.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, answer.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (answer.equals("allow")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, permissionAsker.controller.get(), "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, permissionRequest.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        if (permissionAsker == stack.peek()) {
            permissionAsker.controller.resume();
        }
        permissionRequest = null;
        permissionAsker = null;
        settle();
    }

    /**
     * Sends the system's battery broadcasts: a number is the battery level in percent, not
     * charging; "connected" and "disconnected" are the charger's.
     */
    public void battery(String state) {
        Application app = RuntimeEnvironment.getApplication();
        if (state.equals("connected") || state.equals("disconnected")) {
            app.sendBroadcast(new Intent(state.equals("connected") ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        } else {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, Integer.parseInt(state))
                    .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                    .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        }
        settle();
    }

    /** Shakes the device: three strong jolts of the accelerometer, 0.6 s apart. */
    public void shake() {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int jolt = 0; jolt < 3; jolt++) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {3 * android.hardware.SensorManager.GRAVITY_EARTH, 0, 0}).build());
            // The shake detector times jolts by the wall clock
            sleep(600);
            pass(600);
        }
    }

    /** Sets a lock screen on the device ("secure"), or takes it off. */
    public void lockScreen(String state) {
        android.app.KeyguardManager keyguard = (android.app.KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(state.equals("secure"));
    }

    /** Answers the showing biometric prompt as its user would: "allow" authenticates, "cancel" cancels. */
    public void biometric(String answer) {
        if (answer.equals("allow")) {
            org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            org.robolectric.shadows.ShadowBiometricPrompt.cancelCurrentSession();
        }
        settle();
    }

    /** The device turns: the screen on top is destroyed and created again for the new configuration. */
    public void rotate() {
        stack.peek().controller.recreate();
        settle();
    }

    /** Back closes a showing dialog, else goes to the screen on top. */
    public void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
            settle();
            return;
        }
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * The browser's part of a sign-in: no page loads under Robolectric, so this fetches the page the
     * app's WebView was asked to load, follows the server's redirects, and hands the redirect to the
     * app's own scheme to the WebView's client, as the WebView does when a page navigates there.
     */
    public String browser() throws IOException {
        WebView webView = find(current().getWindow().getDecorView(), WebView.class);
        if (webView == null) {
            throw new IllegalStateException("no web page on " + current().getClass().getSimpleName());
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        for (int hop = 0; hop < 10 && url.startsWith("http"); hop++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (code / 100 != 3 || location == null) {
                throw new IllegalStateException("the sign-in page answered " + code + " without a redirect");
            }
            url = location;
        }
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        settle();
        return url;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen on top into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View window = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Base activity that shows or hides a low-battery overlay and runs an idle timer. On resume it
 * adds its battery listener to the shared registry, shows the overlay silently or hides it,
 * restarts the idle timer and launches a KioskTask on the main dispatcher. Pause removes the
 * listener and cancels the timer, and any user interaction restarts the timer. Subclasses supply
 * the overlay view through setLowBatteryView.
 */
package app.kiosk.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import app.binding.BindingFactory;
import zennonix.ui.binding.BatteryAlertBinding;
import app.tasks.KioskTask;

import com.zoho.people.kiosk.R;

import device.DeviceStatus;

import events.ListenerRegistry;

import listeners.KioskListener;

import timers.KioskRunnable;

import java.util.LinkedHashSet;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.zoho.people.kiosk.KioskHelpers;

public abstract class LowBatteryActivity extends AppCompatActivity {

    /**
     * Created in onCreate; every lifecycle override that calls removeCallbacks depends on onCreate
     * having run first.
     */
    public Handler handler;
    public KioskRunnable hideRunnable;
    /**
     * Stays null until setLowBatteryView is called, so showing and hiding check for null and do
     * nothing until then.
     */
    public View lowBatteryView;

    /**
     * The binding is built on the first getValue call, which happens the first time showLowBattery
     * runs.
     */
    public final Lazy lowBatteryBinding = LazyKt.lazy(new BindingFactory(9, this));

    /**
     * The same instance is added in onResume and removed in onPause, so the registry holds it only
     * while the activity is resumed.
     */
    public final KioskListener batteryListener;

    public LowBatteryActivity() {
        batteryListener = new KioskListener(3, this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Lifecycle lifecycle = getLifecycle();
        LifecycleCoroutineScope scope = LifecycleKt.getCoroutineScope(lifecycle);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The same task is launched again in every onResume, so on first start it runs once from
        // here and once from the first resume.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new KioskTask(this, null, 4));
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate.
        handler = new Handler();
        hideRunnable = new KioskRunnable(26, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(hideRunnable);
        LinkedHashSet linkedHashSet = ListenerRegistry.listeners;
        KioskListener listener = batteryListener;
        ListenerRegistry.listeners.remove(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedHashSet linkedHashSet = ListenerRegistry.listeners;
        KioskListener listener = batteryListener;
        ListenerRegistry.listeners.add(listener);
        boolean z = false;
        // For example, level 14 and not charging shows the overlay, while level 14 on charge, or
        // level 15, hides it.
        if (DeviceStatus.batteryLevel() < 15 && !DeviceStatus.isCharging()) {
            z = true;
        }
        if (z) {
            // Passing true skips the alert sound, so resuming with a low battery shows the overlay
            // without playing it.
            showLowBattery(true);
        } else {
            hideLowBattery();
        }
        resetIdleTimer();
        Lifecycle lifecycle = getLifecycle();
        LifecycleCoroutineScope scope = LifecycleKt.getCoroutineScope(lifecycle);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new KioskTask(this, null, 4));
    }

    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key event pushes the idle timeout back to its full length.
        resetIdleTimer();
    }

    public final void setLowBatteryView(View view) {
        lowBatteryView = view;
    }

    public final void hideLowBattery() {
        if (lowBatteryView != null) {
            lowBatteryView.setVisibility(View.GONE);
        }
    }

    public final void resetIdleTimer() {
        // Removing the callback before posting keeps at most one pending run of hideRunnable.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 300000L); // 5 minutes
    }

    public final void showLowBattery(boolean z) {
        // Only a false argument plays the sound; the player releases itself when playback
        // completes.
        if (!z) {
            MediaPlayer mediaPlayerCreate = MediaPlayer.create(this, R.raw.low_battery);
            mediaPlayerCreate.setOnCompletionListener(mp -> mp.release());
            mediaPlayerCreate.start();
        }
        if (lowBatteryView != null) {
            lowBatteryView.setVisibility(View.VISIBLE);
        }
        // Fonts are reapplied on every show, and the first call also creates the lazy binding.
        KioskHelpers.setFonts("Zoho Puvi Medium.ttf",
                ((BatteryAlertBinding) lowBatteryBinding.getValue()).promptText,
                ((BatteryAlertBinding) lowBatteryBinding.getValue()).titleText);
    }
}

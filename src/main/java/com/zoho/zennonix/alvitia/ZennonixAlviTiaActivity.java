/*
 * Shows the cross-promotion app list. onCreate picks a theme, lays the window out edge to edge and
 * wires the back button and an insets listener on the root view. It then shows a progress bar,
 * sets up the RecyclerView and observes ZennonixAlviTia.statusLiveData through AppListCallback.
 * Views are fetched through lazies on first use.
 */
package com.zoho.zennonix.alvitia;

import app.callbacks.CallbackDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alvitia.ActivityViewFinder;
import app.alvitia.AppListCallback;
import app.alvitia.BottomSpacingDecoration;
import app.alvitia.ClickDispatcher;

import app.config.AppticsModule;

import com.zoho.people.kiosk.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.LazyKt;

import config.ConfigFlags;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;



import kotlin.Lazy;

public final class ZennonixAlviTiaActivity extends AppCompatActivity {
    public final Lazy toolbarLazy;
    public final Lazy progressBarLazy;
    public final Lazy recyclerViewLazy;
    public static final int defaultRequestCode;

    public ZennonixAlviTiaActivity() {
        // The three lazies differ only in the integer passed to ActivityViewFinder; each looks its
        // view up on the first getValue and returns the same object afterwards.
        this.toolbarLazy = LazyKt.lazy(new ActivityViewFinder(this, 2));
        this.progressBarLazy = LazyKt.lazy(new ActivityViewFinder(this, 1));
        this.recyclerViewLazy = LazyKt.lazy(new ActivityViewFinder(this, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int themeValue = AppticsModule.themeRes;

        // A non-zero AppticsModule.themeRes wins; with zero the bundled ZennonixCrossPromoStyle is
        // applied and AppticsModule.isDebug is reset to false. The theme is set before
        // setContentView so the inflated views pick it up.
        if (themeValue != 0) {
            this.setTheme(themeValue);
        } else {
            this.setTheme(R.style.ZennonixCrossPromoStyle);
            AppticsModule.isDebug = false;
        }

        EdgeToEdge.enable(this);
        this.setContentView(R.layout.activity_zennonix_cross_promotion);
        View rootView = this.findViewById(R.id.root_view);
        // With decor fitting turned off, content draws behind the system bars and the root view
        // receives the raw insets in the listener set below.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);

        Window window = this.getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);

        boolean isDebug = AppticsModule.isDebug;
        // A true isDebug asks for a light status bar appearance, meaning dark icons; after the
        // default-theme branch it is always false, giving light icons.
        controller.setAppearanceLightStatusBars(isDebug);

        // setStatusBarContrastEnforced exists only from API 29, so the check keeps older devices
        // from calling a missing method.
        if (Build.VERSION.SDK_INT >= 29) {
            this.getWindow().setStatusBarContrastEnforced(false);
        }

        CallbackDispatcher callback = new CallbackDispatcher(3, this);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, callback);

        View backButton = this.findViewById(R.id.toolbar_back_action);
        ClickDispatcher dispatcher = new ClickDispatcher(0, this);
        backButton.setOnClickListener(dispatcher);

        ProgressBar progressBar = (ProgressBar) this.progressBarLazy.getValue();
        // Nothing in onCreate hides the progress bar again.
        progressBar.setVisibility(View.VISIBLE);

        Lazy lazy = this.recyclerViewLazy;
        RecyclerView recyclerView = (RecyclerView) lazy.getValue();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Same lazy, so this is the RecyclerView that got the layout manager above.
        RecyclerView recyclerView2 = (RecyclerView) lazy.getValue();
        BottomSpacingDecoration decoration = new BottomSpacingDecoration();
        recyclerView2.addItemDecoration(decoration);

        // Observe the cross-promotion data
        LiveData liveData = ZennonixAlviTia.statusLiveData;
        AppListCallback callback2 = new AppListCallback(0, this);
        // With the activity as owner, values are delivered only while it is started, and the
        // observer is removed when it is destroyed; a value already held is delivered once it
        // starts.
        liveData.observe(this, callback2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        int homeId = android.R.id.home;
        // Only the toolbar home item closes the screen.
        if (itemId == homeId) {
            this.finish();
        }
        // Returns true for every item, so no item reaches the superclass handling.
        return true;
    }

    static {
        defaultRequestCode = 0;
    }

}

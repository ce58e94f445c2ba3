package com.zoho.zennonix.alvitia;

import app.callbacks.CallbackDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.activity.n_2;
import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alvitia.ActivityViewFinder;
import app.alvitia.AppListCallback;
import app.alvitia.BottomSpacingDecoration;
import app.alvitia.ClickDispatcher;

import app.config.AppticsModule;

import com.zoho.people.kiosk.R;

import f.h;

import i0.g;

import app.flags.ConfigFlags;

import j2.b2_2;
import j2.c2_2;
import j2.e2_2;
import j2.k0_2;
import j2.v0_2;

import java.util.WeakHashMap;

import na.Intrinsics;

import p3.u_2;

import z.c_2;

import z9.Lazy;

/**
 * The view fields are resolved lazily, so they must not be read before setContentView in onCreate.
 */
public final class ZennonixAlviTiaActivity extends h {
    public final Lazy toolbarLazy;
    public final Lazy progressBarLazy;
    public final Lazy recyclerViewLazy;
    public static final int defaultRequestCode;

    public ZennonixAlviTiaActivity() {
        this.toolbarLazy = g.n(new ActivityViewFinder(this, 2));
        this.progressBarLazy = g.n(new ActivityViewFinder(this, 1));
        this.recyclerViewLazy = g.n(new ActivityViewFinder(this, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-zero value is used as the theme resource. Zero means none was given: the default
        // style is applied and isDebug is forced to false, so the controller below receives false.
        int themeValue = AppticsModule.pendingCount;

        if (themeValue != 0) {
            this.setTheme(themeValue);
        } else {
            this.setTheme(R.style.ZennonixCrossPromoStyle);
            AppticsModule.isDebug = false;
        }

        n_2.a(this);
        this.setContentView(R.layout.activity_zennonix_cross_promotion);
        View rootView = this.findViewById(R.id.root_view);
        u_2.A(this.getWindow(), false);
        c_2 controller;

        Window window = this.getWindow();
        ConfigFlags configFlags = new ConfigFlags(rootView);
        // window.getInsetsController exists only from API 30, so that call must stay behind this
        // check. API 26 to 29 and older levels each get their own controller class.
        if (Build.VERSION.SDK_INT >= 30) {
            e2_2 controller30 = new e2_2(window.getInsetsController(), configFlags);
            controller = controller30;
            controller30.b = window;
        } else {
            controller = Build.VERSION.SDK_INT >= 26 ? new c2_2(window, configFlags) : new b2_2(window, configFlags);
        }

        boolean isDebug = AppticsModule.isDebug;
        controller.r(isDebug);

        // This runs only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            a5.f_2.y(this.getWindow());
        }

        CallbackDispatcher callback = new CallbackDispatcher(3, this);
        WeakHashMap viewMap = v0_2.a;
        k0_2.u(rootView, callback);

        View backButton = this.findViewById(R.id.toolbar_back_action);
        ClickDispatcher dispatcher = new ClickDispatcher(0, this);
        backButton.setOnClickListener(dispatcher);

        ProgressBar progressBar = (ProgressBar) this.progressBarLazy.a();
        // The progress bar is shown as soon as the screen opens.
        progressBar.setVisibility(View.VISIBLE);

        Lazy lazy = this.recyclerViewLazy;
        RecyclerView recyclerView = (RecyclerView) lazy.a();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView recyclerView2 = (RecyclerView) lazy.a();
        BottomSpacingDecoration decoration = new BottomSpacingDecoration();
        recyclerView2.g(decoration);

        // Observe the cross-promotion data
        e0_2 liveData = ZennonixAlviTia.statusLiveData;
        AppListCallback callback2 = new AppListCallback(0, this);
        liveData.e(this, callback2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.e(item, "item");
        int itemId = item.getItemId();
        int homeId = android.R.id.home;
        // Only the home item closes the screen, but true is returned for every item, so all of
        // them count as consumed.
        if (itemId == homeId) {
            this.finish();
        }
        return true;
    }

    static {
        // The request code is always 0.
        defaultRequestCode = 0;
    }

}

/*
 * Shows the analytics settings screen and wires it to a SettingViewModel built around a
 * SettingActionImpl. onCreate sets the theme before calling super and inflates the layout before
 * any lazily looked-up view is touched. It then creates the view model, configures edge-to-edge
 * insets and the toolbar, and subscribes one SettingsBinder observer per LiveData. Last, it
 * attaches check listeners to four of the views. The base context is wrapped in an
 * AppticsContextWrapper when the activity is attached.
 */
package com.zoho.zennonix.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

import kotlin.Lazy;

import app.alvitia.ClickDispatcher;

import com.zoho.people.kiosk.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.WindowInsetsControllerCompat;

import app.config.AppticsModule;
import app.config.AppticsContextWrapper;

import factory.SettingViewModelFactory;

import config.ConfigFlags;

import insets.InsetsListener;

import kotlin.LazyKt;

import zennonix.ui.listeners.ActivityViewLookup;
import zennonix.ui.listeners.SettingsBinder;
import zennonix.ui.listeners.SettingsCheckListener;

import app.feedback2.FunctionObserver;

import androidx.core.view.ViewCompat;

import androidx.lifecycle.ViewModelProvider;


import java.util.LinkedHashSet;
import java.util.WeakHashMap;

public final class ZennonixAnalyticsSettingsActivity extends AppCompatActivity {
    /**
     * This is null until onCreate assigns it, and the observers subscribed there read from it.
     */
    public SettingViewModel viewModel;
    public static final int defaultFlag = 0;
    /**
     * Each view is looked up on its first getValue, which first happens at the end of onCreate
     * after setContentView has inflated the layout.
     */
    public final Lazy checkBox = LazyKt.lazy(new ActivityViewLookup(this, 5));
    public final Lazy loggerSwitch = LazyKt.lazy(new ActivityViewLookup(this, 0));
    public final Lazy crashSwitch = LazyKt.lazy(new ActivityViewLookup(this, 4));
    public final Lazy usageSwitch = LazyKt.lazy(new ActivityViewLookup(this, 1));

    public final Lazy piiSwitch = LazyKt.lazy(new ActivityViewLookup(this, 6));

    public final Lazy logsSwitch = LazyKt.lazy(new ActivityViewLookup(this, 2));
    public final Lazy detailsCheckBox = LazyKt.lazy(new ActivityViewLookup(this, 3));
    /**
     * One instance is created per activity and handed to the view model factory in onCreate.
     */
    public final SettingActionImpl settingAction = new SettingActionImpl();

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        LinkedHashSet modules = AppticsModule.modules;
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public final void attachBaseContext(Context context) {
        LinkedHashSet modules = AppticsModule.modules;
        // The context is wrapped before the base class sees it, so the activity runs on the
        // wrapper from attachment onward.
        super.attachBaseContext(new AppticsContextWrapper(context));
    }

    public final SettingViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int theme = AppticsModule.themeRes;
        // A themeRes of 0 means no custom theme was set; the fallback branch also forces isDebug
        // to false, which the status-bar call below reads.
        if (theme != 0) {
            setTheme(theme);
        } else {
            setTheme(R.style.ZennonixSettingsTheme);
            AppticsModule.isDebug = false;
        }
        // Theme selection comes before super.onCreate and setContentView so the inflated views
        // pick it up.
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zennonix_analytics_settings);
        SettingViewModelFactory factory = new SettingViewModelFactory(this.settingAction);
        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory and this activity's settingAction are used only when no instance is stored yet.
        this.viewModel = (SettingViewModel) new ViewModelProvider(this, factory).get(SettingViewModel.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_back_action);
        View rootView = findViewById(R.id.root_view);
        Window window = getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootView);
        // The light status-bar appearance follows isDebug, which is false whenever the fallback
        // theme was applied above.
        controller.setAppearanceLightStatusBars(AppticsModule.isDebug);
        // setStatusBarContrastEnforced is available only from API level 29.
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setStatusBarContrastEnforced(false);
        }
        InsetsListener rootInsetsListener = new InsetsListener(15);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, rootInsetsListener);
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new InsetsListener(16));
        imageView.setOnClickListener(new ClickDispatcher(7, this));
        // Registering the toolbar as the action bar makes getSupportActionBar return it, and its
        // title is then hidden.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // These observers are bound to this activity's lifecycle and receive the current value
        // once started, so the values seeded in the view model constructor reach the views without
        // an explicit refresh.
        getViewModel().loggerVisibility.observe(this, new FunctionObserver(new SettingsBinder(this, 1)));
        getViewModel().detailsVisibility.observe(this, new FunctionObserver(new SettingsBinder(this, 2)));
        getViewModel().trackingContainerVisibility.observe(this, new FunctionObserver(new SettingsBinder(this, 3)));
        getViewModel().piiAllowed.observe(this, new FunctionObserver(new SettingsBinder(this, 4)));
        getViewModel().usageTrackingEnabled.observe(this, new FunctionObserver(new SettingsBinder(this, 5)));
        getViewModel().crashTrackingEnabled.observe(this, new FunctionObserver(new SettingsBinder(this, 6)));
        getViewModel().logsTrackingEnabled.observe(this, new FunctionObserver(new SettingsBinder(this, 0)));
        ((AppCompatCheckBox) this.checkBox.getValue()).setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        ((SwitchCompat) this.loggerSwitch.getValue()).setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        ((SwitchCompat) this.crashSwitch.getValue()).setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
        ((SwitchCompat) this.logsSwitch.getValue()).setOnCheckedChangeListener(new SettingsCheckListener(this, 3));
    }
}

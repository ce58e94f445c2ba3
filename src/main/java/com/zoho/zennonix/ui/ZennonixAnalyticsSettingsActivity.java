package com.zoho.zennonix.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.activity.n_2;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import bars.ActionBarHandle;

import base.Lazy;

import app.alvitia.ClickDispatcher;

import com.zoho.people.kiosk.R;

import compat.CompatActivity;

import controller.InsetsController;

import app.config.AppticsModule;
import core.TrackerContext;

import factory.SettingViewModelFactory;

import flags.ConfigFlags;

import insets.InsetsListener;

import lazyinit.LazyHelper;

import zennonix.ui.listeners.ActivityViewLookup;
import zennonix.ui.listeners.SettingsBinder;
import zennonix.ui.listeners.SettingsCheckListener;

import app.feedback2.FunctionObserver;

import viewcompat.InsetsControllerApi20;
import viewcompat.InsetsControllerApi26;
import viewcompat.InsetsControllerApi30;
import viewcompat.ViewCompatRegistry;
import viewcompat.ViewInsetsHelper;

import viewmodel.ModelProvider;

import windowstyle.WindowStyleApi29;

import java.util.LinkedHashSet;
import java.util.WeakHashMap;

/**
 * Settings screen that binds the tracking switches to SettingViewModel, which reads and writes
 * state through settingAction.
 */
public final class ZennonixAnalyticsSettingsActivity extends CompatActivity {
    public SettingViewModel viewModel;
    public static final int defaultFlag = 0;
    /**
     * Each lookup is first read in onCreate, after setContentView has inflated the layout.
     */
    public final Lazy checkBox = LazyHelper.lazy(new ActivityViewLookup(this, 5));
    public final Lazy loggerSwitch = LazyHelper.lazy(new ActivityViewLookup(this, 0));
    public final Lazy crashSwitch = LazyHelper.lazy(new ActivityViewLookup(this, 4));
    public final Lazy usageSwitch = LazyHelper.lazy(new ActivityViewLookup(this, 1));

    public final Lazy piiSwitch = LazyHelper.lazy(new ActivityViewLookup(this, 6));

    public final Lazy logsSwitch = LazyHelper.lazy(new ActivityViewLookup(this, 2));
    public final Lazy detailsCheckBox = LazyHelper.lazy(new ActivityViewLookup(this, 3));
    public final SettingActionImpl settingAction = new SettingActionImpl();

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        LinkedHashSet modules = AppticsModule.modules;
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public final void attachBaseContext(Context context) {
        LinkedHashSet modules = AppticsModule.modules;
        // The base context is wrapped in TrackerContext before super receives it, so the activity
        // sees the wrapped context.
        super.attachBaseContext(new TrackerContext(context));
    }

    public final SettingViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // pendingCount is used as a theme resource id, and 0 means none was set. In that case the
        // default theme is applied and isDebug is cleared. setTheme has to run before
        // super.onCreate and setContentView so that the inflated views pick up the theme.
        int theme = AppticsModule.pendingCount;
        if (theme != 0) {
            setTheme(theme);
        } else {
            setTheme(R.style.ZennonixSettingsTheme);
            AppticsModule.isDebug = false;
        }
        super.onCreate(bundle);
        n_2.a(this);
        setContentView(R.layout.activity_zennonix_analytics_settings);
        SettingViewModelFactory factory = new SettingViewModelFactory(this.settingAction);
        // The factory injects settingAction, so the view model reads and writes state through
        // SettingActionImpl.
        this.viewModel = (SettingViewModel) new ModelProvider(this, factory).get(SettingViewModel.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_back_action);
        View rootView = findViewById(R.id.root_view);
        Window window = getWindow();
        ConfigFlags configFlags = new ConfigFlags(rootView);
        int sdkInt = Build.VERSION.SDK_INT;
        // Choose the insets controller implementation for the running platform level.
        InsetsController controller;
        // Window.getInsetsController exists only from API 30. Older levels get the API 26 or API
        // 20 controller, which wrap the window directly.
        if (sdkInt >= 30) {
            InsetsControllerApi30 controllerApi30 = new InsetsControllerApi30(window.getInsetsController(), configFlags);
            controller = controllerApi30;
            controllerApi30.window = window;
        } else {
            controller = sdkInt >= 26 ? new InsetsControllerApi26(window, configFlags) : new InsetsControllerApi20(window, configFlags);
        }
        // Follows isDebug, which is always false when the default theme path ran above.
        controller.setLightStatusBars(AppticsModule.isDebug);
        // Applied only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            WindowStyleApi29.apply(getWindow());
        }
        InsetsListener rootInsetsListener = new InsetsListener(15);
        WeakHashMap viewMap = ViewCompatRegistry.viewMap;
        // The root view and the toolbar each get their own insets listener.
        ViewInsetsHelper.setOnApplyWindowInsetsListener(rootView, rootInsetsListener);
        ViewInsetsHelper.setOnApplyWindowInsetsListener(toolbar, new InsetsListener(16));
        imageView.setOnClickListener(new ClickDispatcher(7, this));
        setSupportActionBar(toolbar);
        ActionBarHandle actionBar = getSupportActionBar();
        // The title is hidden.
        actionBar.hideTitle();
        // Observers use this activity as their lifecycle owner, so they receive updates only while
        // it is active and are removed when it is destroyed.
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

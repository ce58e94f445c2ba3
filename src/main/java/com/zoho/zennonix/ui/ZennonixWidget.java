package com.zoho.zennonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.startup.SettingsModel;
import zennonix.ui.listeners.SettingsHolder;
import zennonix.ui.listeners.WidgetCheckedListener;
import zennonix.ui.listeners.WidgetViewLookup;

/**
 * The privacy preferences as a view an app screen hosts (ZennonixWidgetActivity): switches for
 * usage statistics, crash reports and logs and a check box for sending them with the account.
 * Every change is stored at once as the tracking level (a SettingsModel) or the logs setting;
 * the account row shows only while something is shared, the crash row only with the crash
 * tracker, the logs row only with the logger module.
 */
public final class ZennonixWidget extends FrameLayout {
    /** The widget's flags when none are given. */
    public static int defaultFlag = 0;

    /** Reads and writes the tracking level and the logs setting. */
    public final SettingsHolder settingsHolder = new SettingActionImpl();

    /** The context the layout is inflated with; null uses the widget's own. */
    private final Context themedContext;
    private final Lazy content = LazyKt.lazy(new WidgetViewLookup(this, -1));
    private final Lazy statsSwitch = LazyKt.lazy(new WidgetViewLookup(this, 11));
    private final Lazy crashSwitch = LazyKt.lazy(new WidgetViewLookup(this, 6));
    private final Lazy emailCheckBox = LazyKt.lazy(new WidgetViewLookup(this, 13));
    private final Lazy logsSwitch = LazyKt.lazy(new WidgetViewLookup(this, 3));
    private final Lazy crashGroup = LazyKt.lazy(new WidgetViewLookup(this, 8));
    private final Lazy userStatsGroup = LazyKt.lazy(new WidgetViewLookup(this, 14));
    private final Lazy logsGroup = LazyKt.lazy(new WidgetViewLookup(this, 9));
    private boolean binding;

    public ZennonixWidget(Context context) {
        this(context, null);
    }

    public ZennonixWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themedContext = new app.config.AppticsContextWrapper(context);
        bind();
        ((SwitchCompat) statsSwitch.getValue()).setOnCheckedChangeListener(new WidgetCheckedListener(this, 0));
        ((SwitchCompat) crashSwitch.getValue()).setOnCheckedChangeListener(new WidgetCheckedListener(this, 1));
        ((CheckBox) emailCheckBox.getValue()).setOnCheckedChangeListener(new WidgetCheckedListener(this, 2));
        ((SwitchCompat) logsSwitch.getValue()).setOnCheckedChangeListener(new WidgetCheckedListener(this, 3));
    }

    /** The inflated layout (the widget itself, holding it). */
    public static View contentView(ZennonixWidget widget) {
        return (View) widget.content.getValue();
    }

    public static Context contextOverride(ZennonixWidget widget) {
        return widget.themedContext;
    }

    /** Stores the tracking level the switches now show and updates the rows. */
    public void onSettingsChanged() {
        if (binding) {
            return;
        }
        boolean stats = ((SwitchCompat) statsSwitch.getValue()).isChecked();
        boolean crash = ((SwitchCompat) crashSwitch.getValue()).isChecked();
        boolean pii = ((CheckBox) emailCheckBox.getValue()).isChecked();
        SettingsModel model;
        if (stats && crash) {
            model = pii ? SettingsModel.USAGE_AND_CRASH_TRACKING_WITH_PII : SettingsModel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII;
        } else if (stats) {
            model = pii ? SettingsModel.ONLY_USAGE_TRACKING_WITH_PII : SettingsModel.ONLY_USAGE_TRACKING_WITHOUT_PII;
        } else if (crash) {
            model = pii ? SettingsModel.ONLY_CRASH_TRACKING_WITH_PII : SettingsModel.ONLY_CRASH_TRACKING_WITHOUT_PII;
        } else {
            model = SettingsModel.NO_TRACKING;
        }
        settingsHolder.setModel(model);
        updateRows(model);
    }

    /** Shows the stored state. */
    private void bind() {
        SettingsModel model = settingsHolder.getModel();
        binding = true;
        ((SwitchCompat) statsSwitch.getValue()).setChecked(model.isUsageTrackingEnabled());
        ((SwitchCompat) crashSwitch.getValue()).setChecked(model.isCrashTrackingEnabled());
        ((CheckBox) emailCheckBox.getValue()).setChecked(model.isPiiAllowed());
        ((SwitchCompat) logsSwitch.getValue()).setChecked(settingsHolder.isEnabled());
        binding = false;
        updateRows(model);
    }

    private void updateRows(SettingsModel model) {
        ((Group) crashGroup.getValue()).setVisibility(settingsHolder.isVisible() ? View.VISIBLE : View.GONE);
        ((Group) logsGroup.getValue()).setVisibility(settingsHolder.isChecked() ? View.VISIBLE : View.GONE);
        boolean shared = model != SettingsModel.NO_TRACKING;
        ((Group) userStatsGroup.getValue()).setVisibility(shared && settingsHolder.getVisibility() != 0 ? View.VISIBLE : View.GONE);
    }
}

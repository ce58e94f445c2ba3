/*
 * Holds the settings screen state as LiveData, seeds it once in the constructor from a
 * SettingsHolder, and writes user changes back through updateTrackingState. The constructor turns
 * the stored model's ordinal into the usage, crash and PII switch values plus the visibility of
 * the details and logger rows. updateTrackingState runs the other way, combining the three
 * switches into one SettingsModel and storing it. Visibility values are ints, with 8 being what
 * the constructor names hiddenVisibility, and updateLogsSection runs in both directions so the
 * logs row follows the LOGGER module's presence.
 */
package com.zoho.zennonix.ui;

import kotlin.NoWhenBranchMatchedException;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import zennonix.ui.listeners.SettingsHolder;

import zennonix.startup.SettingsModel;

public final class SettingViewModel extends ViewModel {
    /**
     * Every update method reads from or writes through this holder.
     */
    public final SettingsHolder action;
    public final MutableLiveData crashTrackingEnabled;
    public final MutableLiveData detailsVisibility;
    public final MutableLiveData logsTrackingEnabled;
    public final MutableLiveData loggerVisibility;

    public final MutableLiveData piiAllowed;
    public final MutableLiveData trackingContainerVisibility;
    public final MutableLiveData usageTrackingEnabled;

    public SettingViewModel(SettingsHolder settingsHolder) {
        super();
        this.action = settingsHolder;
        this.usageTrackingEnabled = new MutableLiveData();
        this.crashTrackingEnabled = new MutableLiveData();
        this.piiAllowed = new MutableLiveData();
        this.logsTrackingEnabled = new MutableLiveData();
        this.loggerVisibility = new MutableLiveData();
        this.trackingContainerVisibility = new MutableLiveData();
        this.detailsVisibility = new MutableLiveData();
        // This is a provisional value that the ordinal switch below overwrites for ordinals 0 to
        // 6; any other ordinal leaves it as isVisible() and leaves crashTrackingEnabled unset.
        this.usageTrackingEnabled.setValue(settingsHolder.isVisible());
        // Restore the switches from the stored tracking state.
        int ordinal = settingsHolder.getModel().ordinal();
        int hiddenVisibility = 8;
        boolean piiEnabled = true;
        // Pairs of ordinals share switch values and differ only in the flag passed to
        // updateDetailsVisibility: 0 and 1 turn both on, 2 and 3 only crash, and 4 and 5 only
        // usage. Ordinal 6 turns both off and hides the details row directly.
        switch (ordinal) {
            case 0: {
                Boolean bool = Boolean.TRUE;
                this.usageTrackingEnabled.setValue(bool);
                this.crashTrackingEnabled.setValue(bool);
                updateDetailsVisibility(true);
                break;
            }
            case 1: {
                Boolean bool = Boolean.TRUE;
                this.usageTrackingEnabled.setValue(bool);
                this.crashTrackingEnabled.setValue(bool);
                updateDetailsVisibility(false);
                break;
            }
            case 2:
                this.usageTrackingEnabled.setValue(Boolean.FALSE);
                this.crashTrackingEnabled.setValue(Boolean.TRUE);
                updateDetailsVisibility(true);
                break;
            case 3:
                this.usageTrackingEnabled.setValue(Boolean.FALSE);
                this.crashTrackingEnabled.setValue(Boolean.TRUE);
                updateDetailsVisibility(false);
                break;
            case 4:
                this.usageTrackingEnabled.setValue(Boolean.TRUE);
                this.crashTrackingEnabled.setValue(Boolean.FALSE);
                updateDetailsVisibility(true);
                break;
            case 5:
                this.usageTrackingEnabled.setValue(Boolean.TRUE);
                this.crashTrackingEnabled.setValue(Boolean.FALSE);
                updateDetailsVisibility(false);
                break;
            case 6: {
                Boolean bool = Boolean.FALSE;
                this.usageTrackingEnabled.setValue(bool);
                this.crashTrackingEnabled.setValue(bool);
                this.detailsVisibility.setValue(8);
                break;
            }
            default:
                break;
        }
        this.loggerVisibility.setValue(settingsHolder.isVisible() ? 0 : hiddenVisibility);
        // Even ordinals 0, 2 and 4 keep PII allowed, while 1, 3, 5, 6 and 7 clear it. This
        // overrides whatever updateDetailsVisibility set above, and an ordinal past 7 throws.
        switch (settingsHolder.getModel().ordinal()) {
            case 0:
            case 2:
            case 4:
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
                piiEnabled = false;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.piiAllowed.setValue(piiEnabled);
        updateLogsSection();
    }

    public final void updateLogsSection() {
        SettingsHolder settingsHolder = this.action;
        // When no LOGGER module is registered, the container is hidden and logsTrackingEnabled
        // keeps its previous value, which is null if it was never set.
        if (settingsHolder.isChecked()) {
            this.trackingContainerVisibility.setValue(0);
            this.logsTrackingEnabled.setValue(Boolean.valueOf(settingsHolder.isEnabled()));
        } else {
            this.trackingContainerVisibility.setValue(8);
        }
    }

    public final void updateDetailsVisibility(boolean piiEnabled) {
        int visibility = this.action.getVisibility();
        MutableLiveData details = this.detailsVisibility;
        // A holder visibility of 0 hides the details row and leaves piiAllowed untouched; any
        // other value shows the row and applies the given PII flag.
        if (visibility == 0) {
            details.setValue(8);
        } else {
            details.setValue(0);
            this.piiAllowed.setValue(Boolean.valueOf(piiEnabled));
        }
    }

    public final void updateTrackingState() {
        LiveData usageTracking = this.usageTrackingEnabled;
        // Each LiveData value is unboxed, so usage, crash and PII must all hold non-null Booleans
        // before this is called.
        boolean booleanValue = ((Boolean) usageTracking.getValue()).booleanValue();
        LiveData crashTracking = this.crashTrackingEnabled;
        LiveData pii = this.piiAllowed;
        SettingsModel trackingState;
        // Example: usage true, crash false and PII true skip the first branch and yield
        // ONLY_USAGE_TRACKING_WITH_PII. With both switches off, the PII value is never read and
        // NO_TRACKING results.
        if (booleanValue && ((Boolean) crashTracking.getValue()).booleanValue()) {
            if (((Boolean) pii.getValue()).booleanValue()) {
                trackingState = SettingsModel.USAGE_AND_CRASH_TRACKING_WITH_PII;
            } else {
                trackingState = SettingsModel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII;
            }
        } else if (((Boolean) usageTracking.getValue()).booleanValue()) {
            if (((Boolean) pii.getValue()).booleanValue()) {
                trackingState = SettingsModel.ONLY_USAGE_TRACKING_WITH_PII;
            } else {
                trackingState = SettingsModel.ONLY_USAGE_TRACKING_WITHOUT_PII;
            }
        } else if (((Boolean) crashTracking.getValue()).booleanValue()) {
            if (((Boolean) pii.getValue()).booleanValue()) {
                trackingState = SettingsModel.ONLY_CRASH_TRACKING_WITH_PII;
            } else {
                trackingState = SettingsModel.ONLY_CRASH_TRACKING_WITHOUT_PII;
            }
        } else {
            trackingState = SettingsModel.NO_TRACKING;
        }
        // The model is stored before the logs section is refreshed, and the details row is hidden
        // only for NO_TRACKING.
        this.action.setModel(trackingState);
        updateLogsSection();
        if (trackingState == SettingsModel.NO_TRACKING) {
            this.detailsVisibility.setValue(8);
        } else {
            this.detailsVisibility.setValue(0);
        }
    }
}

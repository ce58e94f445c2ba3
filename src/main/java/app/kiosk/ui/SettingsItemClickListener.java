/*
 * Handles clicks on admin settings rows. In mode 0 it finds the row's SettingsData by the holder's
 * position in activity.settingsItems and compares its type with the activity's keys in a fixed
 * order. The first match opens a screen or toggles the row switch. Most matches record an event
 * through ResourceStrings.logEvent unless it is logWithoutPII, and then always through
 * EventTracker. Any other mode only passes the row's type to handleSettingToggle.
 */
package app.kiosk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.analytics.engagement.ResourceStrings;
import app.biometric.KioskUtils;
import app.feedback.FeedbackController;
import app.kiosk.feedback.SettingsBinding;
import app.analytics.tracking.EventTracker;
import com.zoho.zennonix.alvitia.ZennonixAlviTia;
import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AboutPrivacyActivity;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.ZennonixWidgetActivity;
import com.zoho.people.kiosk.activities.TermsOfServiceActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Settings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsItemClickListener implements View.OnClickListener {
    /**
     * 0 selects per-row dispatch by type; any other value goes straight to handleSettingToggle.
     */
    public final int mode;
    public final SettingsBinding binding;
    public final AdminSettingsActivity activity;
    public final AdminSettingsViewHolder holder;

    public SettingsItemClickListener(AdminSettingsActivity adminSettingsActivity, AdminSettingsViewHolder adminSettingsViewHolder, SettingsBinding settingsBinding, int i) {
        this.mode = i;
        this.activity = adminSettingsActivity;
        this.holder = adminSettingsViewHolder;
        this.binding = settingsBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        SettingsBinding settingsBinding = this.binding;
        AdminSettingsViewHolder adminSettingsViewHolder = this.holder;
        AdminSettingsActivity adminSettingsActivity = this.activity;
        switch (i) {
            case 0:
                // The position is read at click time. An unbound holder reports -1, which would
                // make get throw IndexOutOfBoundsException.
                String str = ((SettingsData) adminSettingsActivity.settingsItems.get(adminSettingsViewHolder.getPosition())).type;
                // Keys are tested in this order and the first equal one wins, so two keys sharing
                // a value resolve to the earlier branch.
                boolean areEqual = Intrinsics.areEqual(str, adminSettingsActivity.aboutKey);
                ZAEvents$Settings about = ZAEvents$Settings.about;
                if (areEqual) {
                    Intent intent = new Intent(adminSettingsActivity, (Class<?>) AboutPrivacyActivity.class);
                    intent.putExtra("option", "about");
                    adminSettingsActivity.startActivity(intent);
                    if ((Object) about != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(about);
                    }
                    EventTracker.trackEvent(about.getValue(), about.getGroupId(), null);
                    return;
                }
                if (Intrinsics.areEqual(str, adminSettingsActivity.termsKey)) {
                    // Terms uses the holder's activity as the context. It opens the terms screen
                    // only when KioskUtils.isPinVerified is set; otherwise it shows the
                    // no_internet_tag_line toast. The event is recorded in both cases.
                    Context context = adminSettingsViewHolder.activity;
                    if (KioskUtils.isPinVerified) {
                        context.startActivity(new Intent(context, (Class<?>) TermsOfServiceActivity.class));
                    } else {
                        Toast.makeText(context, R.string.no_internet_tag_line, Toast.LENGTH_LONG).show();
                    }
                    ZAEvents$Settings termsOfService = ZAEvents$Settings.termsOfService;
                    if ((Object) termsOfService != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(termsOfService);
                    }
                    EventTracker.trackEvent(termsOfService.getValue(), termsOfService.getGroupId(), null);
                    return;
                }
                if (Intrinsics.areEqual(str, adminSettingsActivity.privacyPolicyKey)) {
                    Intent intent2 = new Intent(adminSettingsActivity, (Class<?>) AboutPrivacyActivity.class);
                    intent2.putExtra("option", "privacy_policy");
                    adminSettingsActivity.startActivity(intent2);
                    ZAEvents$Settings privacyPolicy = ZAEvents$Settings.privacyPolicy;
                    if ((Object) privacyPolicy != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(privacyPolicy);
                    }
                    EventTracker.trackEvent(privacyPolicy.getValue(), privacyPolicy.getGroupId(), null);
                    return;
                }
                // Privacy preferences opens its screen and records no event.
                if (Intrinsics.areEqual(str, adminSettingsActivity.privacyPreferencesKey)) {
                    adminSettingsActivity.startActivity(new Intent(adminSettingsActivity, (Class<?>) ZennonixWidgetActivity.class));
                    return;
                }
                if (Intrinsics.areEqual(str, adminSettingsActivity.feedbackKey)) {
                    // Feedback and send-logs make the same startFeedbackActivity call with "0" and
                    // 12; only the recorded event differs.
                    FeedbackController.startFeedbackActivity(FeedbackController.INSTANCE, adminSettingsActivity, "0", 12);
                    ZAEvents$Settings feedbackAnalytics = ZAEvents$Settings.feedbackAnalytics;
                    if ((Object) feedbackAnalytics != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(feedbackAnalytics);
                    }
                    EventTracker.trackEvent(feedbackAnalytics.getValue(), feedbackAnalytics.getGroupId(), null);
                    return;
                }
                if (Intrinsics.areEqual(str, adminSettingsActivity.sendLogsKey)) {
                    FeedbackController.startFeedbackActivity(FeedbackController.INSTANCE, adminSettingsActivity, "0", 12);
                    ZAEvents$Settings sendLogs = ZAEvents$Settings.sendLogs;
                    if ((Object) sendLogs != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(sendLogs);
                    }
                    EventTracker.trackEvent(sendLogs.getValue(), sendLogs.getGroupId(), null);
                    return;
                }
                if (Intrinsics.areEqual(str, adminSettingsActivity.moreAppsKey)) {
                    ZennonixAlviTia.INSTANCE.getClass();
                    adminSettingsActivity.startActivity(new Intent(adminSettingsActivity, (Class<?>) ZennonixAlviTiaActivity.class));
                    ZAEvents$Settings moreApps = ZAEvents$Settings.moreApps;
                    if ((Object) moreApps != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(moreApps);
                    }
                    EventTracker.trackEvent(moreApps.getValue(), moreApps.getGroupId(), null);
                    return;
                } else if (Intrinsics.areEqual(str, adminSettingsActivity.kioskModeKey) || Intrinsics.areEqual(str, adminSettingsActivity.adminLockKey) || Intrinsics.areEqual(str, adminSettingsActivity.shakeForFeedbackKey)) {
                    SwitchCompat switchCompat = (SwitchCompat) settingsBinding.switchOption;
                    switchCompat.setChecked(!switchCompat.isChecked());
                    AdminSettingsViewHolder.handleSettingToggle(adminSettingsActivity, settingsBinding, ((SettingsData) adminSettingsActivity.settingsItems.get(adminSettingsViewHolder.getPosition())).type);
                    return;
                } else {
                    // A type matching no key does nothing and records no event.
                    return;
                }
            default:
                // Unlike the row-tap branch, this does not invert the switch before calling the
                // handler; it reads the type again at the current position.
                AdminSettingsViewHolder.handleSettingToggle(adminSettingsActivity, settingsBinding, ((SettingsData) adminSettingsActivity.settingsItems.get(adminSettingsViewHolder.getPosition())).type);
                return;
        }
    }
}

/*
 * Decides when to show a rate-us dialog. The record methods bump hit counts under a shared lock,
 * only for keys some criteria model names; event and screen hits then ask shouldShowPopup, which
 * seeks a model whose thresholds are all met and applies cooldown rules kept in preferences.
 * showRateDialog shows the dialog on the current activity and stores the date, cancel flag and
 * count that later checks read. Button handlers report choices through sendUserAction onto the
 * engine's sync executor, and saveCriteriaProgress writes the counts to preferences.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.LongSparseArray;

import com.zoho.zanalytics.corePackage.Gasoline;

import f.b.c.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZRateUs {
    public static boolean rateUsEnabled;
    /**
     * Hit counts per session-length bucket label from recordSessionDuration, counted only for
     * labels some model's sessionCriteria contains.
     */
    public static HashMap<String, Integer> sessionHitCounts = new HashMap<>();
    /**
     * Hit counts per event id, counted only for ids present in some model's eventCriteria.
     */
    public static HashMap<Long, Integer> eventHitCounts = new HashMap<>();
    /**
     * Hit counts per lowercased screen name, counted only for names some model's screenCriteria
     * contains.
     */
    public static HashMap<String, Integer> screenHitCounts = new HashMap<>();
    /**
     * Held by the three record methods, so shouldShowPopup and showRateDialog run inside it when
     * reached from recordEvent or recordScreen.
     */
    public static final Object lock = new Object();
    /**
     * Criteria models by id; each holds screen, event and session thresholds that must all be
     * reached together for that model to match.
     */
    public static LongSparseArray<AndCriteriaModel> criteriaModels = new LongSparseArray<>();
    /**
     * Key of the model last found fully met by shouldShowPopup, passed to the reports queued by
     * sendUserAction and the dialog handlers.
     */
    public static long matchedCriteriaId = 0L;

    /**
     * Optional callback that each of the three dialog buttons calls with onDismiss(true) after its
     * own handling.
     */
    public interface RateUsAlertLifeCycle {
        void onDismiss(boolean z);
    }

    public interface RateUsCustomUICallBack {
    }

    public interface RateUsGoalCallBack {
    }

    /**
     * sendUserAction switches on the ordinal, so reordering these constants changes what is
     * reported.
     */
    public enum RateUsUserActions {
        USER_CHOOSE_TO_RATE,
        USER_CHOOSE_TO_SEND_FEEDBACK,
        USER_CANCELLED_POPUP
    }

    /**
     * Counts an event id and may show the dialog; null ids are ignored. E.g. if one model needs
     * event 42 twice, the first call stores 1 and the check fails, the second stores 2 and, with
     * that model's other thresholds met, the dialog is attempted. Dialog failures are logged, not
     * thrown.
     */
    public static void recordEvent(Long l) {
        synchronized (lock) {
            if (l != null) {
                boolean matched = false;
                for (int i = 0; i < criteriaModels.size(); i++) {
                    // Scanning continues after a hit; one model listing the id is enough to count
                    // it.
                    if (criteriaModels.get(criteriaModels.keyAt(i)).eventCriteria.get(l.longValue()) != null) {
                        matched = true;
                    }
                }
                if (matched) {
                    if (eventHitCounts.containsKey(l)) {
                        eventHitCounts.put(l, Integer.valueOf(eventHitCounts.get(l).intValue() + 1));
                    } else {
                        eventHitCounts.put(l, 1);
                    }
                    if (shouldShowPopup(l, null)) {
                        try {
                            showRateDialog(null);
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as recordEvent for screen names, lowercased first, so screenCriteria keys with
     * uppercase letters never match; a null name throws before anything is counted.
     */
    public static void recordScreen(String str) {
        synchronized (lock) {
            String lowerCase = str.toLowerCase();
            boolean matched = false;
            for (int i = 0; i < criteriaModels.size(); i++) {
                if (criteriaModels.get(criteriaModels.keyAt(i)).screenCriteria.containsKey(lowerCase)) {
                    matched = true;
                }
            }
            if (matched) {
                if (screenHitCounts.containsKey(lowerCase)) {
                    screenHitCounts.put(lowerCase, Integer.valueOf(screenHitCounts.get(lowerCase).intValue() + 1));
                } else {
                    screenHitCounts.put(lowerCase, 1);
                }
                if (shouldShowPopup(null, lowerCase)) {
                    try {
                        showRateDialog(null);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Adds one hit to the bucket for a session length; unlike the other record methods it never
     * checks or shows the dialog.
     */
    public static void recordSessionDuration(int i) {
        synchronized (lock) {
            // Values 2 to 10 map to the first label, then 11-30, 31-60, 61-180 and above 180;
            // anything below 2 gives an empty label. E.g. 45 fails the first two tests and lands
            // in "31-60 Sec".
            String str = i >= 2 && i <= 10 ? "3-10 Sec" : (i < 11 || i > 30) ? (i < 31 || i > 60) ? (i < 61 || i > 180) ? i > 180 ? "180+ Sec" : "" : "61-180 Sec" : "31-60 Sec" : "11-30 Sec";
            boolean matched = false;
            for (int i2 = 0; i2 < criteriaModels.size(); i2++) {
                if (criteriaModels.get(criteriaModels.keyAt(i2)).sessionCriteria.containsKey(str)) {
                    matched = true;
                }
            }
            if (matched) {
                if (sessionHitCounts.containsKey(str)) {
                    sessionHitCounts.put(str, Integer.valueOf(sessionHitCounts.get(str).intValue() + 1));
                } else {
                    sessionHitCounts.put(str, 1);
                }
            }
        }
    }

    /**
     * Returns true only when some criteria model is fully met and the cooldown allows a show; any
     * exception, such as a date parse failure or a missing engine, is logged and yields false.
     */
    public static boolean shouldShowPopup(Long l, String str) {
        boolean matched;
        try {
            // Returns false early when nothing has been counted, even if a model has no
            // thresholds.
            if (sessionHitCounts.isEmpty() && eventHitCounts.isEmpty() && screenHitCounts.isEmpty()) {
                return false;
            }
            int i = 0;
            while (true) {
                if (i >= criteriaModels.size()) {
                    matched = false;
                    break;
                }
                // Checks stop at the first shortfall; e.g. a screen needing 3 hits with only 2
                // recorded marks this model unmet and moves to the next.
                AndCriteriaModel andCriteriaModel = criteriaModels.get(criteriaModels.keyAt(i));
                Iterator<Map.Entry<String, Integer>> iterator = andCriteriaModel.screenCriteria.entrySet().iterator();
                boolean unmet = false;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Map.Entry<String, Integer> entry = iterator.next();
                    if (!screenHitCounts.containsKey(entry.getKey()) || screenHitCounts.get(entry.getKey()).intValue() < entry.getValue().intValue()) {
                        unmet = true;
                        break;
                    }
                }
                if (!unmet) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= andCriteriaModel.eventCriteria.size()) {
                            break;
                        }
                        long keyAt = andCriteriaModel.eventCriteria.keyAt(i2);
                        if (!eventHitCounts.containsKey(Long.valueOf(keyAt)) || eventHitCounts.get(Long.valueOf(keyAt)).intValue() < andCriteriaModel.eventCriteria.get(keyAt).intValue()) {
                            unmet = true;
                            break;
                        }
                        i2++;
                    }
                    if (!unmet) {
                        Iterator<Map.Entry<String, Integer>> sessionIterator = andCriteriaModel.sessionCriteria.entrySet().iterator();
                        while (true) {
                            if (!sessionIterator.hasNext()) {
                                break;
                            }
                            Map.Entry<String, Integer> sessionEntry = sessionIterator.next();
                            if (!sessionHitCounts.containsKey(sessionEntry.getKey()) || sessionHitCounts.get(sessionEntry.getKey()).intValue() < sessionEntry.getValue().intValue()) {
                                unmet = true;
                                break;
                            }
                        }
                        if (!unmet) {
                            matched = true;
                            // Models are tried in ascending key order and the first full match
                            // wins; its key is kept for later reports.
                            matchedCriteriaId = criteriaModels.keyAt(i);
                            break;
                        }
                    }
                }
                i++;
            }
            if (!matched) {
                return false;
            }
            Objects.requireNonNull(Singleton.engine);
            String lastShownDate = PrefWrapper.getString(Gasoline.appContext, "dynamic_popup_last_shown_date", "JProxyHandsetId");
            Objects.requireNonNull(Singleton.engine);
            boolean cancelled = PrefWrapper.getBoolean(Gasoline.appContext, "is_dynamic_popup_cancelled", "JProxyHandsetId");
            // Never shown before is treated like cancelled, so the first show depends only on the
            // criteria.
            if (lastShownDate == null || lastShownDate.isEmpty()) {
                cancelled = true;
            }
            // The flag is cleared on each show and set again only by a cancel, so after a rate or
            // feedback choice this returns false.
            if (cancelled) {
                // Both dates pass through the same pattern so time of day drops out; e.g. shown 9
                // days ago fails, 10 days ago passes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                // Whole days since the popup was last shown
                if ((lastShownDate == null || lastShownDate.isEmpty()) || ((int) ((simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime() - simpleDateFormat.parse(lastShownDate).getTime()) / 86400000)) >= 10) {
                    // After the cooldown, shows are capped by the count showRateDialog increments;
                    // e.g. a count of 2 passes, 3 fails.
                    return lastShownDate == null || lastShownDate.isEmpty() || PrefWrapper.getPreferences().getInt("times_dynamic_popup_shown", 0) < 3;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Utils.logException(e);
            return false;
        }
    }

    /**
     * Wraps one ApiEngine.sendRateUsAction call so callers can queue it on the sync executor; -2
     * in either of the first two arguments skips the call, and failures are logged inside run.
     */
    public static Runnable createApiTask(int i, int i2, int i3, long j) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    int i4 = i;
                    if (!(i4 == -2 || i2 == -2)) {
                        ApiEngine.INSTANCE.sendRateUsAction(i4, i2, i3, j);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        };
    }

    /**
     * Tries the market URI only through an activity whose package is com.android.vending; if none
     * launched, including after an exception, the finally block opens the web listing for the same
     * package id.
     */
    public static void openPlayStore(Activity activity) {
        Intent intent;
        String packageName = activity.getPackageName();
        boolean opened = false;
        try {
            try {
                Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
                Iterator<ResolveInfo> iterator = activity.getPackageManager().queryIntentActivities(marketIntent, 0).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ResolveInfo resolveInfo = iterator.next();
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // Other apps that also handle market URIs are skipped.
                    if (activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                        ActivityInfo activityInfo2 = resolveInfo.activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo2.applicationInfo.packageName, activityInfo2.name);
                        marketIntent.addFlags(268435456);
                        marketIntent.addFlags(2097152);
                        marketIntent.addFlags(67108864);
                        marketIntent.setComponent(componentName);
                        activity.startActivity(marketIntent);
                        opened = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        } finally {
            // Fall back to the web store page when the Play Store app was not launched
            if (!opened) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(268435456);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Reports a dialog choice only when Utils.canSync allows; the ordinal picks the second
     * argument (rate 1, feedback 0, cancel -1) while the first and third are 1. Singleton.engine
     * must be set, since its executor is read directly; a null executor drops the report.
     */
    public static void sendUserAction(RateUsUserActions rateUsUserActions) {
        if (Utils.canSync()) {
            int ordinal = rateUsUserActions.ordinal();
            if (ordinal == 0) {
                EngineImpl engineImpl = Singleton.engine;
                Runnable task = createApiTask(1, 1, 1, matchedCriteriaId);
                ExecutorService executorService = engineImpl.syncExecutor;
                if (executorService != null) {
                    executorService.submit(task);
                }
            } else if (ordinal == 1) {
                EngineImpl engineImpl = Singleton.engine;
                Runnable task = createApiTask(1, 0, 1, matchedCriteriaId);
                ExecutorService executorService = engineImpl.syncExecutor;
                if (executorService != null) {
                    executorService.submit(task);
                }
            } else if (ordinal == 2) {
                EngineImpl engineImpl = Singleton.engine;
                Runnable task = createApiTask(1, -1, 1, matchedCriteriaId);
                ExecutorService executorService = engineImpl.syncExecutor;
                if (executorService != null) {
                    executorService.submit(task);
                }
            }
        }
    }

    /**
     * Does nothing without an engine or current activity. After showing, it stores today's date,
     * clears the cancel flag and increments the show count, feeding the 10-day and 3-show limits
     * in shouldShowPopup.
     */
    public static void showRateDialog(final RateUsAlertLifeCycle rateUsAlertLifeCycle) {
        if (Singleton.engine == null) {
            return;
        }
        final Activity activity = Gasoline.currentActivity;
        if (activity != null) {
            g_2.a builder = new g_2.a(activity, 0);
            builder.a.d = "Your feedback is valuable";
            builder.a.f = "Do you enjoy using this app?";
            builder.a.m = false;
            // Rate: reports the choice, opens the store listing, then notifies the callback.
            DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ZRateUs.sendUserAction(RateUsUserActions.USER_CHOOSE_TO_RATE);
                    ZRateUs.openPlayStore(activity);
                    RateUsAlertLifeCycle lifeCycle = rateUsAlertLifeCycle;
                    if (lifeCycle != null) {
                        lifeCycle.onDismiss(true);
                    }
                }
            };
            builder.a.g = "RATE IN PLAY STORE";
            builder.a.h = rateListener;
            // Feedback: opens a type 3 support dialog, logging failures so the report and callback
            // still happen.
            DialogInterface.OnClickListener feedbackListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        SupportDialogModel model = new SupportDialogModel();
                        model.type = 3;
                        model.show();
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    ZRateUs.sendUserAction(RateUsUserActions.USER_CHOOSE_TO_SEND_FEEDBACK);
                    RateUsAlertLifeCycle lifeCycle = rateUsAlertLifeCycle;
                    if (lifeCycle != null) {
                        lifeCycle.onDismiss(true);
                    }
                }
            };
            builder.a.i = "SEND FEEDBACK";
            builder.a.j = feedbackListener;
            // Later: marks the popup cancelled, letting shouldShowPopup allow it again after the
            // cooldown, then reports and notifies.
            DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Objects.requireNonNull(Singleton.engine);
                    PrefWrapper.putBoolean(Gasoline.appContext, "is_dynamic_popup_cancelled", true, "JProxyHandsetId");
                    ZRateUs.sendUserAction(RateUsUserActions.USER_CANCELLED_POPUP);
                    RateUsAlertLifeCycle lifeCycle = rateUsAlertLifeCycle;
                    if (lifeCycle != null) {
                        lifeCycle.onDismiss(true);
                    }
                }
            };
            builder.a.k = "LATER";
            builder.a.l = laterListener;
            builder.a().show();
            // Written in the same pattern shouldShowPopup parses; a different pattern would make
            // that parse throw and the check return false.
            String format = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            Objects.requireNonNull(Singleton.engine);
            PrefWrapper.putString(Gasoline.appContext, "dynamic_popup_last_shown_date", format, "JProxyHandsetId");
            Objects.requireNonNull(Singleton.engine);
            PrefWrapper.putBoolean(Gasoline.appContext, "is_dynamic_popup_cancelled", false, "JProxyHandsetId");
            // Read-then-write increment; e.g. 2 becomes 3, after which shouldShowPopup refuses
            // further shows.
            int i = PrefWrapper.getPreferences().getInt("times_dynamic_popup_shown", 0) + 1;
            PrefWrapper.getPreferences().edit().putInt("times_dynamic_popup_shown", i).apply();
        }
    }

    /**
     * Serializes the three count maps into one JSON object stored under criteria_current_progress;
     * each map becomes an array of key and hitcount objects under session, screen or event, and
     * empty maps are omitted, so with no counts an empty object is stored. Errors, including a
     * missing engine, are logged.
     */
    public static void saveCriteriaProgress() {
        try {
            JSONObject progress = new JSONObject();
            JSONArray sessions = new JSONArray();
            for (Map.Entry<String, Integer> entry : sessionHitCounts.entrySet()) {
                JSONObject sessionItem = new JSONObject();
                sessionItem.put("duration", entry.getKey());
                sessionItem.put("hitcount", entry.getValue());
                sessions.put(sessionItem);
            }
            if (sessions.length() > 0) {
                progress.put("session", sessions);
            }
            JSONArray screens = new JSONArray();
            for (Map.Entry<String, Integer> entry2 : screenHitCounts.entrySet()) {
                JSONObject screenItem = new JSONObject();
                screenItem.put("screenname", entry2.getKey());
                screenItem.put("hitcount", entry2.getValue());
                screens.put(screenItem);
            }
            if (screens.length() > 0) {
                progress.put("screen", screens);
            }
            JSONArray events = new JSONArray();
            for (Map.Entry<Long, Integer> entry3 : eventHitCounts.entrySet()) {
                JSONObject eventItem = new JSONObject();
                eventItem.put("eventid", entry3.getKey());
                eventItem.put("hitcount", entry3.getValue());
                events.put(eventItem);
            }
            if (events.length() > 0) {
                progress.put("event", events);
            }
            Objects.requireNonNull(Singleton.engine);
            PrefWrapper.putString(Gasoline.appContext, "criteria_current_progress", progress.toString(), "JProxyHandsetId");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}

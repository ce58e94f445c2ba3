/*
 * Decides when to show an in-app rating prompt by matching counted screen visits, event hits and
 * session hits against criteria groups read from a stored JSON response. onInitialized parses the
 * saved response into criteriaMap, restores saved counters and starts a background task.
 * onScreenVisited bumps screen counters and calls evaluateCriteria, which returns the id of the
 * first fulfilled group, and showPopup then applies show limits kept in preferences plus installer
 * and store-intent checks before adding the rating dialog. Criteria and counters are static maps
 * shared by all callers and guarded by one lock.
 */
package com.zoho.zennonix.rateus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.compat.CompatBase;

import app.config.AppticsModule;
import app.config.AppticsModuleType;

import app.core.AppContextHolder;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import app.analytics.EventLogger;

import app.feedback.StartupTask;

import config.ConfigFlags;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ratings.CriteriaGroup;
import ratings.EventKey;
import ratings.FirstHook;
import ratings.RatingsDialogFragment;
import ratings.RatingsEventListener;
import ratings.RatingsProviders;
import ratings.SecondHook;
import ratings.ThirdHook;

/**
 * Runtime orchestrator for in-app rating prompts.
 *
 * Parses server-provided criteria, keeps event, screen and session hit counters,
 * and shows the rating popup once a criteria is fulfilled.
 */
public final class ZennonixInAppRatings extends AppticsModule {

    /**
     * Single module instance; the private constructor keeps callers from making others.
     */
    @NotNull
    public static final ZennonixInAppRatings INSTANCE = new ZennonixInAppRatings();

    /**
     * Criteria groups keyed by criteria id. LongSparseArray keeps its keys sorted ascending, so
     * index-based loops visit groups from the lowest id up, and that order decides which group
     * evaluateCriteria reports first.
     */
    @NotNull
    public static final LongSparseArray<CriteriaGroup> criteriaMap = new LongSparseArray<>();

    /**
     * Hit counters per event, keyed by group and event name; evaluateCriteria reads them against
     * each group's eventCriteria.
     */
    @NotNull
    public static final HashMap<EventKey, Integer> eventHitCounts = new HashMap<>();

    /**
     * Visit counters per screen. Keys are always lower-cased with Locale.ROOT so they match the
     * lower-cased names stored by parseCriteriaItem.
     */
    @NotNull
    public static final HashMap<String, Integer> screenHitCounts = new HashMap<>();

    /**
     * Hit counters per session-duration bucket; keys must equal the bucket labels built in
     * parseCriteriaItem, such as "60 - 120 Sec", for lookups to find them.
     */
    @NotNull
    public static final HashMap<String, Integer> sessionHitCounts = new HashMap<>();

    /**
     * Guards criteriaMap and the three counter maps. Intrinsic locks are reentrant, so
     * onScreenVisited can hold it while calling evaluateCriteria and showPopup without deadlocking
     * itself.
     */
    @NotNull
    public static final Object lock = new Object();

    /**
     * Preferences are created on first getPreferences call, not at class load.
     */
    @NotNull
    public static final Lazy preferencesHolder = LazyKt.lazy(RatingsProviders.PREFERENCES);

    /**
     * Minimum whole days between a cancelled popup and the next one; showPopup blocks when the gap
     * is below this.
     */
    public static final int DAYS_BETWEEN_POPUPS = 10;
    /**
     * Upper bound on lifetime shows; once timesShown reaches 3, showPopup returns early every
     * time.
     */
    public static final int MAX_POPUPS_SHOWN = 3;

    static {
        LazyKt.lazy(RatingsProviders.SHOWN_RATING_FRAGMENT);
    }

    private ZennonixInAppRatings() {
    }

    @NotNull
    @Override
    public AppticsModuleType getModuleType() {
        return AppticsModuleType.IN_APP_RATING;
    }

    /**
     * Loads the last criteria response and saved progress, then launches the startup task.
     */
    @Override
    public void onInitialized() {
        // Debug logging is gated on ConfigFlags throughout, so release builds stay silent.
        if (ConfigFlags.isDebug()) {
            Log.d("Zennonix Debug", "ZennonixRatings: Ratings module onInit", null);
        }

        // Scans the registered modules for one of analytics type and stops at the first; the
        // rating events listener is added to EventLogger only when such a module exists, otherwise
        // no listener is registered.
        Iterator iterator = AppticsModule.modules.iterator();
        AppticsModule zennonixModule = null;
        while (iterator.hasNext()) {
            AppticsModule element = (AppticsModule) iterator.next();
            if (element.getModuleType() == AppticsModuleType.ANALYTICS) {
                zennonixModule = element;
                break;
            }
        }
        if (zennonixModule != null) {
            if (ConfigFlags.isDebug()) {
                Log.d("Zennonix Debug", "ZennonixRatings: Adding events listner.", null);
            }

            RatingsEventListener listener = new RatingsEventListener();
            EventLogger.listeners.add(listener);
        }

        // Criteria must be parsed before progress is restored so that both are in memory before
        // any visit is evaluated.
        try {
            // Failures while parsing the stored criteria or progress are logged and startup continues.
            SharedPreferences preferences = getPreferences();
            String storedResponse = preferences.getString("lastNetworkResponse", "");
            // A null from preferences is folded into the empty string, and an empty value means no
            // response has been saved, so parsing is skipped.
            String lastNetworkResponse = storedResponse != null ? storedResponse : "";
            if (lastNetworkResponse.length() > 0) {
                parseCriteria(new JSONObject(lastNetworkResponse));
            }

            restoreProgress();
        } catch (Throwable error) {
            String message = "ZennonixRatings: \n ".concat(CompatBase.stackTraceToString(error));
            if (ConfigFlags.isDebug()) {
                Log.e("Zennonix Debug", message, null);
            }
        }

        // Runs StartupTask.listenForRatings on the IO dispatcher in a new scope so initialization
        // returns without waiting for it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> StartupTask.INSTANCE.listenForRatings((Continuation) c));
    }

    /**
     * Each hook getter returns a fresh instance on every call.
     */
    @NotNull
    @Override
    public SecondHook getSecondHook() {
        return new SecondHook();
    }

    @NotNull
    @Override
    public FirstHook getFirstHook() {
        return new FirstHook();
    }

    @NotNull
    @Override
    public ThirdHook getThirdHook() {
        return new ThirdHook();
    }

    /**
     * Counts a visit of a screen that belongs to a criteria and checks whether the popup can be shown.
     */
    public static void onScreenVisited(String screenName) {
        // Holds the lock for the whole visit so counting and evaluation see one consistent set of
        // maps.
        synchronized (lock) {
            // Lower-casing with Locale.ROOT avoids locale-specific case rules and matches the keys
            // stored at parse time.
            String lowerScreenName = screenName.toLowerCase(Locale.ROOT);
            LongSparseArray<CriteriaGroup> criteria = criteriaMap;
            int size = criteria.size();
            for (int i = 0; i < size; i++) {
                criteria.keyAt(i);
                CriteriaGroup andCriteria = criteria.valueAt(i);
                // Only the first group, in ascending id order, that lists this screen gets the
                // counter bumped; the return after this branch ends the loop, so the screen is
                // counted once per visit even if several groups list it.
                if (andCriteria.screenCriteria.containsKey(lowerScreenName)) {
                    // A missing or null count starts at 1; an existing count of 4 becomes 5.
                    if (screenHitCounts.containsKey(lowerScreenName)) {
                        Integer hitCount = screenHitCounts.get(lowerScreenName);
                        screenHitCounts.put(lowerScreenName, hitCount != null ? hitCount + 1 : 1);
                    } else {
                        screenHitCounts.put(lowerScreenName, 1);
                    }
                    // With an anchor point the popup may only be tried when this screen is itself
                    // an anchor screen; without one, any counted visit triggers evaluation.
                    if (andCriteria.hasAnchorPoint) {
                        if (andCriteria.anchorScreens.contains(lowerScreenName)) {
                            // evaluateCriteria looks at all groups, so the id it returns may
                            // belong to a different group than the one that matched this screen; 0
                            // means nothing is fulfilled.
                            long criteriaId = evaluateCriteria();
                            if (criteriaId != 0L) {
                                if (ConfigFlags.isDebug()) {
                                    Log.d("Zennonix Debug",
                                            "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.",
                                            null);
                                }
                                String message = "ZennonixRatings- Screen Name: " + lowerScreenName;
                                if (ConfigFlags.isDebug()) {
                                    Log.d("Zennonix Debug", message, null);
                                }
                                showPopup(criteriaId);
                            }
                        }
                    } else {
                        long criteriaId = evaluateCriteria();
                        if (criteriaId != 0L) {
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug",
                                        "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.",
                                        null);
                            }
                            String message = "ZennonixRatings- Screen Name: " + lowerScreenName;
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug", message, null);
                            }
                            showPopup(criteriaId);
                        }
                    }
                    return;
                }
                // A screen that is not counted by this group can still be one of its anchor
                // screens; then evaluation runs, and the loop goes on to the following groups.
                if (andCriteria.hasAnchorPoint && andCriteria.anchorScreens.contains(lowerScreenName)) {
                    long criteriaId = evaluateCriteria();
                    if (criteriaId != 0L) {
                        if (ConfigFlags.isDebug()) {
                            Log.d("Zennonix Debug",
                                    "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.",
                                    null);
                        }
                        String message = "ZennonixRatings- Screen Name: " + lowerScreenName;
                        if (ConfigFlags.isDebug()) {
                            Log.d("Zennonix Debug", message, null);
                        }
                        showPopup(criteriaId);
                    }
                }
            }
        }
    }

    /**
     * Parses criteria payload and creates active criteria groups.
     */
    public static void parseCriteria(JSONObject responseObj) {
        // Groups are added or replaced by id and earlier entries are not cleared, so repeated
        // calls merge into criteriaMap.
        synchronized (lock) {
            try {
                // getJSONObject throws when "criteria" is missing; the catch below logs it, and
                // any groups already put before a failure stay in the map.
                JSONObject criteriaObject = responseObj.getJSONObject("criteria");
                JSONArray scoreBasedCriteria = criteriaObject.optJSONArray("scorebased");
                JSONArray hitBasedCriteria = criteriaObject.optJSONArray("hitbased");

                if (scoreBasedCriteria != null) {
                    int length = scoreBasedCriteria.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject criteriaObj = scoreBasedCriteria.getJSONObject(i);
                        long criteriaId = criteriaObj.getLong("criteriaid");
                        // The trailing true marks the group as score based, which switches
                        // evaluateCriteria from per-item minimums to a weighted sum against
                        // goalScore.
                        CriteriaGroup criteriaGroup = new CriteriaGroup(new HashMap<>(), new HashMap<>(), new HashMap<>(), true);
                        criteriaGroup.goalScore = criteriaObj.getInt("goalscore");
                        parseCriteriaItem(criteriaGroup, criteriaObj);
                        criteriaMap.put(criteriaId, criteriaGroup);
                    }
                }

                // Hit-based groups are stored after score-based ones, so an id present in both
                // arrays ends up hit based.
                if (hitBasedCriteria != null) {
                    int length = hitBasedCriteria.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject criteriaObj = hitBasedCriteria.getJSONObject(i);
                        long criteriaId = criteriaObj.getLong("criteriaid");
                        // Hit-based groups never get goalScore set, since evaluateCriteria ignores
                        // it for them.
                        CriteriaGroup criteriaGroup = new CriteriaGroup(new HashMap<>(), new HashMap<>(), new HashMap<>(), false);
                        parseCriteriaItem(criteriaGroup, criteriaObj);
                        criteriaMap.put(criteriaId, criteriaGroup);
                    }
                }

                String debugMsg = "ZennonixRatings- Criteria Array: " + criteriaMap;
                if (ConfigFlags.isDebug()) {
                    Log.d("Zennonix Debug", debugMsg, null);
                }
            } catch (Exception e) {
                String debugMsg = "ZennonixRatings: \n " + CompatBase.stackTraceToString(e);
                if (ConfigFlags.isDebug()) {
                    Log.d("Zennonix Debug", debugMsg, null);
                }
            }
        }
    }

    /**
     * Parses one criteria entry and appends its requirement maps.
     */
    public static void parseCriteriaItem(CriteriaGroup criteriaGroup, JSONObject criteriaObj) throws JSONException {
        // "anchorpoint" is required: getJSONObject throws if it is absent, which aborts the parse
        // of the whole response in parseCriteria. An empty object means no anchor point.
        JSONObject anchorPointObject = criteriaObj.getJSONObject("anchorpoint");
        if (anchorPointObject.length() > 0) {
            criteriaGroup.hasAnchorPoint = true;

            JSONObject eventConf = anchorPointObject.optJSONObject("eventconf");
            if (eventConf != null) {
                // Every anchor event name is put under the same group name as key.
                JSONArray anchorPointEventArray = eventConf.getJSONArray("events");
                String eventGroupName = eventConf.getString("group");
                int length = anchorPointEventArray.length();
                for (int i = 0; i < length; i++) {
                    criteriaGroup.anchorEvents.put(eventGroupName, anchorPointEventArray.getJSONObject(i).getString("name"));
                }
            }

            JSONObject screenConf = anchorPointObject.optJSONObject("screenconf");
            if (screenConf != null) {
                JSONArray screenArray = screenConf.getJSONArray("screens");
                int length = screenArray.length();
                for (int i = 0; i < length; i++) {
                    String screenName = screenArray.getJSONObject(i).getString("name");
                    // Anchor screen names are lower-cased the same way as visited names so
                    // contains() in onScreenVisited matches regardless of case.
                    criteriaGroup.anchorScreens.add(screenName.toLowerCase(Locale.ROOT));
                }
            }
        } else {
            criteriaGroup.hasAnchorPoint = false;
        }

        JSONArray screenConfArray = criteriaObj.optJSONArray("screenconf");
        if (screenConfArray != null) {
            int length = screenConfArray.length();
            for (int j = 0; j < length; j++) {
                JSONObject screenObject = screenConfArray.getJSONObject(j);
                // The weightage applies to every screen listed in this entry; a screen that
                // appears in a later entry takes that entry's weightage.
                int weightage = screenObject.getInt("weightage");
                JSONArray screenArray = screenObject.getJSONArray("screens");
                int screenCount = screenArray.length();
                for (int i = 0; i < screenCount; i++) {
                    String screenName = screenArray.getJSONObject(i).getString("name");
                    criteriaGroup.screenCriteria.put(screenName.toLowerCase(Locale.ROOT), weightage);
                }
            }
        }

        JSONArray eventConfArray = criteriaObj.optJSONArray("eventconf");
        if (eventConfArray != null) {
            int length = eventConfArray.length();
            for (int j = 0; j < length; j++) {
                JSONObject eventConfObject = eventConfArray.getJSONObject(j);
                int weightage = eventConfObject.getInt("weightage");
                String eventGroupName = eventConfObject.getString("group");
                JSONArray eventArray = eventConfObject.getJSONArray("events");
                int eventCount = eventArray.length();
                for (int i = 0; i < eventCount; i++) {
                    String eventName = eventArray.getJSONObject(i).getString("name");
                    // The weightage serves as a multiplier for score-based groups and as the
                    // required hit count for hit-based ones.
                    criteriaGroup.eventCriteria.put(new EventKey(eventGroupName, eventName), weightage);
                }
            }
        }

        JSONObject sessionObject = criteriaObj.optJSONObject("session");
        if (sessionObject != null) {
            JSONObject durationObject = sessionObject.getJSONObject("sessionduration");
            int min = durationObject.getInt("min");
            // optInt yields 0 when "max" is absent, and 0 selects the open-ended label: min 60
            // with max 120 gives "60 - 120 Sec", min 300 with no max gives "300+ Sec".
            int max = durationObject.optInt("max");
            String sessionKey = max != 0 ? min + " - " + max + " Sec" : min + "+ Sec";
            // The session's hitcount is stored under that label and read by evaluateCriteria
            // against sessionHitCounts.
            criteriaGroup.sessionCriteria.put(sessionKey, sessionObject.getInt("hitcount"));
        }
    }

    /**
     * Evaluates available criteria and returns first matching criteria id.
     * Returns 0 when no criteria is currently fulfilled.
     */
    public static long evaluateCriteria() {
        synchronized (lock) {
            // With no counters at all nothing can be fulfilled, so the groups are not scanned and
            // 0 is returned after a debug log.
            if (!sessionHitCounts.isEmpty() || !eventHitCounts.isEmpty() || !screenHitCounts.isEmpty()) {
                LongSparseArray<CriteriaGroup> criteria = criteriaMap;
                int size = criteria.size();
                // The label lets a failed requirement skip straight to the next group without
                // finishing the inner loops.
                criteriaLoop:
                for (int i = 0; i < size; i++) {
                    long mapKey = criteria.keyAt(i);
                    CriteriaGroup andCriteria = criteria.valueAt(i);
                    int score = 0;

                    for (EventKey eventKey : andCriteria.eventCriteria.keySet()) {
                        Integer eventHits = eventHitCounts.get(eventKey);
                        int currentCount = eventHits != null ? eventHits : 0;
                        Integer eventTarget = andCriteria.eventCriteria.get(eventKey);
                        int requiredHitCount = eventTarget != null ? eventTarget : 0;
                        // Score-based groups add hits times weight for every item and never fail
                        // early; hit-based groups need each item's hits to reach its target, and
                        // one shortfall skips the group.
                        if (andCriteria.scoreBased) {
                            // For example a screen with weight 2 visited 3 times and an event with
                            // weight 5 hit once give 2*3 + 5*1 = 11.
                            score += currentCount * requiredHitCount;
                        } else if (currentCount < requiredHitCount) {
                            String message = "ZennonixRatings- The event hit count condition has not been fulfilled. Event Hit Count: "
                                    + currentCount + " Hit Count target: " + requiredHitCount;
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug", message, null);
                            }
                            continue criteriaLoop;
                        }
                    }

                    for (Map.Entry<String, Integer> screenNameVsHitCount : andCriteria.screenCriteria.entrySet()) {
                        Integer screenHits = screenHitCounts.get(screenNameVsHitCount.getKey());
                        int currentCount = screenHits != null ? screenHits : 0;
                        int requiredHitCount = screenNameVsHitCount.getValue();
                        if (andCriteria.scoreBased) {
                            score += currentCount * requiredHitCount;
                        } else if (currentCount < requiredHitCount) {
                            String message = "ZennonixRatings- The screen hit count condition has not been fulfilled. Screen Hit Count: "
                                    + currentCount + " Hit Count target: " + requiredHitCount;
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug", message, null);
                            }
                            continue criteriaLoop;
                        }
                    }

                    for (Map.Entry<String, Integer> sessionVsHitCount : andCriteria.sessionCriteria.entrySet()) {
                        Integer sessionHits = sessionHitCounts.get(sessionVsHitCount.getKey());
                        int currentCount = sessionHits != null ? sessionHits : 0;
                        int requiredHitCount = sessionVsHitCount.getValue();
                        if (andCriteria.scoreBased) {
                            score += currentCount * requiredHitCount;
                        } else if (currentCount < requiredHitCount) {
                            String message = "ZennonixRatings- The session hit count condition has not been fulfilled. Session Hit Count: "
                                    + currentCount + " Hit Count target: " + requiredHitCount;
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug", message, null);
                            }
                            continue criteriaLoop;
                        }
                    }

                    // With goalScore 10 the score of 11 above passes; a score of 9 would move on
                    // to the next group. A hit-based group reaching here has met every target,
                    // including a group with no requirements at all.
                    if (andCriteria.scoreBased) {
                        if (score >= andCriteria.goalScore) {
                            if (ConfigFlags.isDebug()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The score fulfills the criteria.", null);
                            }
                            // Returns the id of the first fulfilled group in ascending id order;
                            // callers treat 0 as no match.
                            return mapKey;
                        }
                    } else {
                        if (ConfigFlags.isDebug()) {
                            Log.d("Zennonix Debug", "ZennonixRatings- The hit count fulfills the criteria.", null);
                        }
                        return mapKey;
                    }
                }
                return 0L;
            }
            if (ConfigFlags.isDebug()) {
                Log.d("Zennonix Debug",
                        "ZennonixRatings- The criteria were empty due to the empty value of sessions, events, and screens.",
                        null);
            }
        }
        return 0L;
    }

    /**
     * Restores persisted hit-progress into in-memory maps.
     */
    public static void restoreProgress() {
        // No saved value means nothing to restore and the lock is not taken.
        String restoreHitCount = getPreferences().getString("criteriaProgressed", null);
        if (restoreHitCount != null) {
            synchronized (lock) {
            try {
                // Restored values replace any existing counters for the same key rather than
                // adding to them; any parse error is logged and leaves the maps partly filled.
                JSONObject hitCountJson = new JSONObject(restoreHitCount);
                JSONArray sessions = hitCountJson.optJSONArray("session");
                if (sessions != null && sessions.length() > 0) {
                    // Only the first session entry is read; any further entries are ignored.
                    JSONObject session = sessions.getJSONObject(0);
                    sessionHitCounts.put(session.getString("duration"), session.getInt("hitcount"));
                }

                JSONArray screens = hitCountJson.optJSONArray("screen");
                if (screens != null) {
                    int length = screens.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject screen = screens.getJSONObject(i);
                        String screenName = screen.getString("screenname");
                        // Screen names are lower-cased so restored counters line up with counts
                        // made by onScreenVisited.
                        screenHitCounts.put(screenName.toLowerCase(Locale.ROOT), screen.getInt("hitcount"));
                    }
                }

                JSONArray events = hitCountJson.optJSONArray("event");
                if (events != null) {
                    int length = events.length();
                    for (int j = 0; j < length; j++) {
                        JSONObject event = events.getJSONObject(j);
                        String eventGroup = event.getString("group");
                        String eventName = event.getString("event");
                        eventHitCounts.put(new EventKey(eventGroup, eventName), event.getInt("hitcount"));
                    }
                }
            } catch (Throwable error) {
                String message = "ZennonixRatings: \n ".concat(CompatBase.stackTraceToString(error));
                if (ConfigFlags.isDebug()) {
                    Log.e("Zennonix Debug", message, null);
                }
            }
            }
        }
    }

    /**
     * Rating flow preferences backing storage.
     */
    public static SharedPreferences getPreferences() {
        // The lazy holder builds the preferences once through RatingsProviders.PREFERENCES and
        // returns the same value afterwards.
        return (SharedPreferences) preferencesHolder.getValue();
    }

    /**
     * Persists the last shown date and increments the shown count.
     */
    @SuppressLint("SimpleDateFormat")
    public static void recordPopupShown() {
        // The date is stored as day/month/year text in a fixed US locale so showPopup can parse it
        // back with the same pattern.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        int timesRatingsShown = getPreferences().getInt("timesShown", 0);
        // Both values are written in one editor and applied asynchronously; a count of 2 becomes
        // 3, which then hits MAX_POPUPS_SHOWN.
        getPreferences().edit().putString("lastShownDate", currentDate).putInt("timesShown", timesRatingsShown + 1).apply();
        if (ConfigFlags.isDebug()) {
            Log.d("Zennonix Debug", "ZennonixRatings- The rating popup displays and is marked.", null);
        }
    }

    /**
     * Shows rating popup for a matching criteria id after capability checks.
     */
    public static void showPopup(long criteriaId) {
        // Every check below returns early, so the dialog is only added when all of them pass in
        // this order: show count, previous show, installer, store intent.
        try {
            if (getPreferences().getInt("timesShown", 0) >= MAX_POPUPS_SHOWN) {
                if (ConfigFlags.isDebug()) {
                    Log.d("Zennonix Debug", "ZennonixRatings- Popups are already displayed.", null);
                }
                return;
            }

            String storedDate = getPreferences().getString("lastShownDate", "");
            String lastShownDate = storedDate != null ? storedDate : "";
            boolean isPopupCancelled = getPreferences().getBoolean("isPopupCancelled", false);
            // Once the popup has been shown, it is only shown again if it was cancelled; otherwise
            // the earlier show is treated as a rating or feedback given.
            if (lastShownDate.length() > 0) {
                if (!isPopupCancelled) {
                    if (ConfigFlags.isDebug()) {
                        Log.d("Zennonix Debug",
                                "ZennonixRatings- The user may have provided a rating or submitted feedback.", null);
                    }
                    return;
                }
                DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                // Formatting and re-parsing today drops the time of day, so both dates are
                // midnight and the difference is whole days.
                Date currentDate = sdf.parse(sdf.format(new Date()));
                Date lastShown = sdf.parse(lastShownDate);
                if (currentDate != null && lastShown != null
                        && (int) ((currentDate.getTime() - lastShown.getTime()) / 86400000) < DAYS_BETWEEN_POPUPS) {
                    if (ConfigFlags.isDebug()) {
                        Log.d("Zennonix Debug",
                                "ZennonixRatings- The popup should not appear until a specified number of days have passed.",
                                null);
                    }
                    return;
                }
            }

            // API 30 and later read the installer from getInstallSourceInfo; older versions use
            // getInstallerPackageName. Either lookup can throw a checked exception, which the
            // outer catch rethrows.
            String installer = Build.VERSION.SDK_INT >= 30
                    ? AppContextHolder.getContext().getPackageManager().getInstallSourceInfo(AppContextHolder.getContext().getPackageName())
                    .getInstallingPackageName()
                    : AppContextHolder.getContext().getPackageManager().getInstallerPackageName(AppContextHolder.getContext().getPackageName());
            if (!Intrinsics.areEqual(installer, "com.android.vending")) {
                ApplicationInfo applicationInfo = AppContextHolder.getContext().getPackageManager()
                        .getApplicationInfo(AppContextHolder.getContext().getPackageName(), 2);
                // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so builds not installed from the Play
                // Store pass only when they are debuggable.
                if ((applicationInfo.flags & 2) == 0) {
                    if (ConfigFlags.isDebug()) {
                        Log.d("Zennonix Debug",
                                "ZennonixRatings- This application is not installed from the Play Store or custom UI Callback is null.",
                                null);
                    }
                    return;
                }
            }

            Context context = AppContextHolder.getContext();
            String packageName = context.getPackageName();
            Intent marketIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when an activity is started from an
            // application context.
            marketIntent.setFlags(268435456);
            // The dialog is only offered when some installed app can open the store listing for
            // this package.
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    Fragment fragment = new RatingsDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putLong("criteriaid", criteriaId);
                    arguments.putInt("theme", dialogThemeRes);
                    fragment.setArguments(arguments);
                    Reference currentActivityRef = AppContextHolder.lifecycleTracker.getValue().currentActivity;
                    Activity currentActivity = currentActivityRef != null ? (Activity) currentActivityRef.get() : null;
                    if (currentActivity instanceof AppCompatActivity) {
                        FragmentManager fragmentManager = ((AppCompatActivity) currentActivity).getSupportFragmentManager();
                        // The fragment is added only when the current activity is an
                        // AppCompatActivity; commitAllowingStateLoss avoids an exception if the
                        // activity state has already been saved.
                        fragmentManager.beginTransaction().addToBackStack("zennonixRateUs").add(fragment, "appticsrateus").commitAllowingStateLoss();
                    }

                    recordPopupShown();
                } catch (Throwable e) {
                    String message = "ZennonixRatings: \n ".concat(CompatBase.stackTraceToString(e));
                    if (ConfigFlags.isDebug()) {
                        Log.e("Zennonix Debug", message, null);
                    }
                }
            } else if (ConfigFlags.isDebug()) {
                Log.d("Zennonix Debug", "ZennonixRatings- Play Store is not available on your device.", null);
            }
        } catch (Throwable throwable) {
            // Checked exceptions from date parsing and package lookups leave this method unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked exceptions from date parsing and package lookups without declaring them.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw, and the method never returns
        // normally.
        throw (T) thrown;
    }
}

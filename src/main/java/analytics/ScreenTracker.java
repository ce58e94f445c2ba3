/*
 * Tracks the screens the user is on and turns each finished visit into an engagement record.
 * createScreen snapshots the start time, carrier, orientation, battery, edge and network into a
 * new event. Callers store that event in one of the two maps, keyed either by its start time or by
 * a name. endScreen stamps the end time, session start and exit battery, hands the event to the
 * shared engagement tracker and drops the key; endAllScreens does this for every open entry.
 * Errors are swallowed and are logged only in debug mode.
 */
package analytics;

import android.util.Log;

import app.config.AppticsModule;
import app.config.AppticsUtils;

import app.core.AppContextHolder;

import engagement.EngagementTracker;
import engagement.Engagements;

import kotlin.jvm.internal.Intrinsics;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;

import config.ConfigFlags;

import app.util.StringConcat;

public final class ScreenTracker {
	public String currentScreenName;
	/**
	 * Open screens keyed by their Long start time, which is how endAllScreens casts the keys.
	 */
	public final ConcurrentHashMap foregroundScreens = new ConcurrentHashMap();
	/**
	 * Open screens keyed by a String, closed through endScreen(String).
	 */
	public final ConcurrentHashMap stringForegroundScreens = new ConcurrentHashMap();

	/**
	 * Does not add the event to either map; the caller must do that, or endScreen will never find
	 * it.
	 */
	public static ScreenEvent createScreen(String screenName, long startTime) {
		ScreenEvent screen = new ScreenEvent(screenName);
		screen.startTime = startTime;
		// prepare runs before any device values are read, just as it runs before each add in
		// endScreen.
		Engagements.tracker.prepare();
		LinkedHashSet linkedHashSet = AppticsModule.modules;
		screen.serviceProvider = AppticsUtils.getServiceProvider(AppContextHolder.getContext());
		screen.orientation = StringConcat.toOrientationCode(ConfigFlags.getOrientation());
		screen.batteryIn = AppticsUtils.getBatteryLevel(AppContextHolder.getContext());
		screen.edge = ConfigFlags.getEdge();
		screen.networkStatus = ConfigFlags.getNetworkStatus();
		return screen;
	}

	public final void endScreen(long j) {
		Long l = Long.valueOf(j);
		ConcurrentHashMap concurrentHashMap = this.foregroundScreens;
		try {
			ScreenEvent screenEvent = (ScreenEvent) concurrentHashMap.get(l);
			if (screenEvent != null) {
				Lazy lazy = AppticsUtils.lazyInstance;
				screenEvent.endTime = System.currentTimeMillis();
				screenEvent.sessionStartTime = AppticsModule.lastTimestamp;
				EngagementTracker tracker = Engagements.tracker;
				tracker.prepare();
				screenEvent.batteryOut = AppticsUtils.getBatteryLevel(AppContextHolder.getContext());
				tracker.add(screenEvent);
			}
			// The key is removed even when no event was found. If an earlier step throws, removal
			// is skipped and the entry stays open.
			concurrentHashMap.remove(l);
		} catch (Exception e) {
			LinkedHashSet linkedHashSet = AppticsModule.modules;
			if (ConfigFlags.isDebugMode()) {
				Log.e("Zennonix Debug", "Exception on processing out screen", e);
			}
		}
	}

	public final void endScreen(String str) {
		ConcurrentHashMap concurrentHashMap = this.stringForegroundScreens;
		try {
			ScreenEvent screenEvent = (ScreenEvent) concurrentHashMap.get(str);
			if (screenEvent != null) {
				Lazy lazy = AppticsUtils.lazyInstance;
				screenEvent.endTime = System.currentTimeMillis();
				screenEvent.sessionStartTime = AppticsModule.lastTimestamp;
				EngagementTracker tracker = Engagements.tracker;
				tracker.prepare();
				screenEvent.batteryOut = AppticsUtils.getBatteryLevel(AppContextHolder.getContext());
				tracker.add(screenEvent);
			}
			concurrentHashMap.remove(str);
		} catch (Exception e) {
			LinkedHashSet linkedHashSet = AppticsModule.modules;
			if (ConfigFlags.isDebugMode()) {
				Log.e("Zennonix Debug", "Exception on processing out screen", e);
			}
		}
	}

	public final void endAllScreens() {
		try {
			// ConcurrentHashMap enumerations tolerate endScreen removing keys while this loop
			// walks them.
			Enumeration keys = this.foregroundScreens.keys();
			Intrinsics.checkNotNullExpressionValue(keys, "foregroundScreens.keys()");
			while (keys.hasMoreElements()) {
				Long startTime = (Long) keys.nextElement();
				Intrinsics.checkNotNullExpressionValue(startTime, "it");
				endScreen(startTime.longValue());
			}
		} catch (Exception e) {
			LinkedHashSet linkedHashSet = AppticsModule.modules;
			if (ConfigFlags.isDebugMode()) {
				Log.e("Zennonix Debug", "Exception on ending screens automatically", e);
			}
		}
		// A separate try block lets name-keyed screens end even if the time-keyed pass failed.
		try {
			Enumeration keys = this.stringForegroundScreens.keys();
			Intrinsics.checkNotNullExpressionValue(keys, "stringBasedForegroundScreens.keys()");
			while (keys.hasMoreElements()) {
				String screenName = (String) keys.nextElement();
				Intrinsics.checkNotNullExpressionValue(screenName, "it");
				endScreen(screenName);
			}
		} catch (Exception e2) {
			if (ConfigFlags.isDebugMode()) {
				Log.e("Zennonix Debug", "Exception on ending screens automatically", e2);
			}
		}
	}

	public ScreenTracker() {
		this.currentScreenName = "";
	}
}

package app.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.core.AppContextHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import lifecycle.ActivityLifecycleListener;
import lifecycle.AppLifecycleListener;

/**
 * Passes activity events to the modules' activity hooks, keeps the activity on screen, starts a
 * session when the first activity starts after none was visible and ends it when none is visible
 * any more (the modules' app hooks are told of both). A new session sends what was kept: events,
 * screens and sessions, and the remote logs; and fetches the updates.
 */
public final class ModuleHooks implements Application.ActivityLifecycleCallbacks {
    private int started;
    /** Whether a session has started in this process yet. */
    private boolean sessionSeen;

    private ModuleHooks() {
    }

    public static void attach(Application application) {
        application.registerActivityLifecycleCallbacks(new ModuleHooks());
    }

    private static void dispatch(int action, Activity activity) {
        for (AppticsModule module : AppticsModule.modules) {
            Object hook = module.getSecondHook();
            if (hook instanceof ActivityLifecycleListener) {
                ((ActivityLifecycleListener) hook).onActivityEvent(action, activity);
            }
        }
    }

    private static void dispatchSession(int action) {
        for (AppticsModule module : AppticsModule.modules) {
            Object hook = module.getFirstHook();
            if (hook instanceof AppLifecycleListener) {
                ((AppLifecycleListener) hook).onSessionEvent(action);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            AppticsModule.sessionStartTime = System.currentTimeMillis();
            dispatchSession(AppLifecycleListener.STARTED);
            // The events kept from earlier sessions go at the start of a new one, and so do the
            // remote logs (RemoteLogger holds back a flush within 15 s of the last).
            app.analytics.tracking.EventTracker.syncInBackground();
            // Each session fetches the updates that feed remote config, the rating criteria,
            // the app update and cross-promotion.
            boolean first = !sessionSeen;
            sessionSeen = true;
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> AppContextHolder.configRepository().fetchUpdates(first, continuation));
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> AppContextHolder.loggerManager.getValue().flushLogs(continuation));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContextHolder.lifecycleTracker.getValue().currentActivity = new WeakReference<>(activity);
        dispatch(ActivityLifecycleListener.RESUMED, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(ActivityLifecycleListener.PAUSED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            dispatchSession(AppLifecycleListener.STOPPED);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LifecycleTracker tracker = AppContextHolder.lifecycleTracker.getValue();
        if (tracker.getActivity() == activity) {
            tracker.currentActivity = null;
        }
    }
}

package app.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity on screen, kept weakly; ModuleHooks sets it on each resume. */
public final class LifecycleTracker {
    public WeakReference<Activity> currentActivity;

    public Activity getActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }
}

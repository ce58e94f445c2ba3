package ratings;

import android.app.Activity;

import com.zoho.zennonix.rateus.ZennonixInAppRatings;

import lifecycle.ActivityLifecycleListener;

/** The rating module's activity hook: each screen shown counts as a visit of it (by its class's canonical name, as screens are tracked). */
public final class SecondHook implements ActivityLifecycleListener {
    @Override
    public void onActivityEvent(int action, Activity activity) {
        if (action == RESUMED) {
            String name = activity.getClass().getCanonicalName();
            if (name != null) {
                ZennonixInAppRatings.onScreenVisited(name);
            }
        }
    }
}

/*
 * Receives each tracked event. Under the ratings lock it first bumps the event's hit count if any
 * criteria lists it. It then looks for the first criteria that lists the event or anchors on it,
 * and may evaluate the criteria and show the popup.
 */
package ratings;

import com.zoho.zennonix.rateus.ZennonixInAppRatings;

import app.analytics.EventListener;

/**
 * Counts the tracked events that a rating criteria lists, and shows the popup when a criteria is
 * met: for an anchored criteria only at one of its anchor events.
 */
public final class RatingsEventListener implements EventListener {
    @Override
    public void onEvent(String name, String group) {
        EventKey key = new EventKey(group, name);
        synchronized (ZennonixInAppRatings.lock) {
            for (int i = 0; i < ZennonixInAppRatings.criteriaMap.size(); i++) {
                if (ZennonixInAppRatings.criteriaMap.valueAt(i).eventCriteria.containsKey(key)) {
                    Integer hits = ZennonixInAppRatings.eventHitCounts.get(key);
                    ZennonixInAppRatings.eventHitCounts.put(key, hits != null ? hits + 1 : 1);
                    // break keeps the count at one per event, even when several criteria list it.
                    break;
                }
            }
            for (int i = 0; i < ZennonixInAppRatings.criteriaMap.size(); i++) {
                CriteriaGroup criteria = ZennonixInAppRatings.criteriaMap.valueAt(i);
                boolean anchor = criteria.hasAnchorPoint && name.equals(criteria.anchorEvents.get(group));
                if (criteria.eventCriteria.containsKey(key) || anchor) {
                    // An anchored criteria evaluates only at its anchor event; a listed,
                    // non-anchor event under it is just counted. Only the first matching criteria
                    // is looked at before returning.
                    if (!criteria.hasAnchorPoint || anchor) {
                        long criteriaId = ZennonixInAppRatings.evaluateCriteria();
                        // A zero result shows no popup.
                        if (criteriaId != 0L) {
                            ZennonixInAppRatings.showPopup(criteriaId);
                        }
                    }
                    return;
                }
            }
        }
    }
}

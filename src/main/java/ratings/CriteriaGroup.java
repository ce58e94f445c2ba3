package ratings;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One rating criteria of the update fetch's rateus section: the hits each screen, event and
 * session duration needs (or its weightage, for a score-based criteria and its goal score), and
 * its anchor point, the screens and events at which alone it may show the popup.
 */
public final class CriteriaGroup {
    public final HashMap<String, Integer> screenCriteria;
    public final HashMap<EventKey, Integer> eventCriteria;
    public final HashMap<String, Integer> sessionCriteria;
    public final boolean scoreBased;
    public int goalScore;
    public boolean hasAnchorPoint;
    /** Anchor events, event group to event name. */
    public final HashMap<String, String> anchorEvents = new HashMap<>();
    /** Anchor screens, lower-cased. */
    public final HashSet<String> anchorScreens = new HashSet<>();

    public CriteriaGroup(HashMap<String, Integer> screenCriteria, HashMap<EventKey, Integer> eventCriteria,
                         HashMap<String, Integer> sessionCriteria, boolean scoreBased) {
        this.screenCriteria = screenCriteria;
        this.eventCriteria = eventCriteria;
        this.sessionCriteria = sessionCriteria;
        this.scoreBased = scoreBased;
    }

    @Override
    public String toString() {
        return "CriteriaGroup(screens=" + screenCriteria + ", events=" + eventCriteria + ", sessions=" + sessionCriteria
                + ", scoreBased=" + scoreBased + ", goalScore=" + goalScore + ", anchorScreens=" + anchorScreens
                + ", anchorEvents=" + anchorEvents + ")";
    }
}

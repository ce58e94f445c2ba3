/*
 * Value key pairing an event group with an event name, so hit-count and criteria maps can look
 * events up by both parts.
 */
package ratings;

import java.util.Objects;

/** An event of a rating criteria: its group and its name. */
public final class EventKey {
    public final String group;
    public final String name;

    public EventKey(String group, String name) {
        this.group = group;
        this.name = name;
    }

    /**
     * Equal only when group and name both match; either may be null.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EventKey && Objects.equals(group, ((EventKey) o).group) && Objects.equals(name, ((EventKey) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(group, name);
    }

    @Override
    public String toString() {
        return group + "." + name;
    }
}

package events;

import java.util.LinkedHashSet;

import listeners.KioskListener;

/**
 * The battery listeners of the screens in the foreground; each screen adds its listener on resume
 * and removes it on pause.
 */
public final class ListenerRegistry {
    public static final LinkedHashSet<KioskListener> listeners = new LinkedHashSet<>();

    private ListenerRegistry() {
    }
}

package solleza;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.record.Subscribable;

/**
 * The trackers of a session's series, each registered under its series' name, and the settings
 * they follow. A series has one tracker: registering another under the same name destroys the
 * one before it.
 */
public class SeriesRegistry {

    private final SeriesSettings settings = new SeriesSettings();
    private final Map<String, Subscribable> trackers = new ConcurrentHashMap<>();

    public SeriesSettings getSettings() {
        return settings;
    }

    /** Registers the tracker of the named series, destroying a different tracker it replaces. */
    public void register(String seriesName, Subscribable tracker) {
        if (seriesName == null || tracker == null) {
            return;
        }
        Subscribable previous = trackers.put(seriesName, tracker);
        if (previous != null && previous != tracker) {
            previous.destroy();
        }
    }
}

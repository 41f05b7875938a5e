package feature.predefinedwatchlists;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/** The predefined watchlists the user has added, by id and name; saved on exit. */
public class PredefinedWatchlists {
    private static PredefinedWatchlists s_instance;

    private final Preferences m_prefs = Preferences.userNodeForPackage(PredefinedWatchlists.class).node("predefined");
    private final Map<String, String> m_lists = new LinkedHashMap<>();

    public static synchronized PredefinedWatchlists getInstance() {
        if (s_instance == null) {
            s_instance = new PredefinedWatchlists();
        }
        return s_instance;
    }

    private PredefinedWatchlists() {
        try {
            for (String id : m_prefs.keys()) {
                m_lists.put(id, m_prefs.get(id, id));
            }
        } catch (java.util.prefs.BackingStoreException e) {
            // nothing stored yet
        }
    }

    public synchronized void add(String id, String name) {
        m_lists.put(id, name);
    }

    /** Writes the current lists to the user preferences. */
    public synchronized void save() {
        try {
            m_prefs.clear();
        } catch (java.util.prefs.BackingStoreException e) {
            // keep writing the current entries
        }
        m_lists.forEach(m_prefs::put);
    }
}

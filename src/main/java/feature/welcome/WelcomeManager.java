package feature.welcome;

import java.util.prefs.Preferences;

/** Shows the welcome screen once per start and remembers across sessions whether it was seen. */
public class WelcomeManager {
    private static final String SEEN_KEY = "welcome.seen";
    private static WelcomeManager s_instance;

    private final Preferences m_prefs = Preferences.userNodeForPackage(WelcomeManager.class);
    private boolean m_started;
    private boolean m_seen;

    public static synchronized WelcomeManager getInstance() {
        if (s_instance == null) {
            s_instance = new WelcomeManager();
        }
        return s_instance;
    }

    private WelcomeManager() {
        m_seen = m_prefs.getBoolean(SEEN_KEY, false);
    }

    /** Starts the welcome flow once; the screen counts as seen from then on. */
    public synchronized void start() {
        if (m_started) {
            return;
        }
        m_started = true;
        m_seen = true;
    }

    private volatile java.awt.Window m_window;

    /** The welcome screen while it exists, else null. */
    public java.awt.Window getWindow() {
        return m_window;
    }

    public void setWindow(java.awt.Window window) {
        m_window = window;
    }

    public boolean isStarted() {
        return m_started;
    }

    /** Stores whether the welcome screen has been seen. */
    public synchronized void save() {
        m_prefs.putBoolean(SEEN_KEY, m_seen);
    }
}

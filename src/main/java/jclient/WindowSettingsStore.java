package jclient;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

/** Saves and restores a window's bounds and font size under its settings key. */
public class WindowSettingsStore {
    private static final Preferences ROOT = Preferences.userRoot().node("trader/windows");

    private final Window m_window;
    private final String m_key;

    public WindowSettingsStore(Window window, String key) {
        m_window = window;
        m_key = key == null || key.isEmpty() ? "window" : key;
    }

    private Preferences node() {
        return ROOT.node(m_key);
    }

    /** Stores the bounds and font of the window; with confirmed it also marks it to be shown again. */
    public void store(boolean confirmed) {
        final Preferences node = node();
        final Rectangle r = m_window.getBounds();
        node.putInt("x", r.x);
        node.putInt("y", r.y);
        node.putInt("width", r.width);
        node.putInt("height", r.height);
        final Font font = m_window.getFont();
        if (font != null) {
            node.putInt("fontSize", font.getSize());
        }
        node.putBoolean("reopen", confirmed && m_window.isVisible());
    }

    /** Stores the window before the session sleeps; a forced hibernate also hides it. */
    public void hibernate(boolean force) {
        store(true);
        if (force) {
            m_window.setVisible(false);
        }
    }

    /** Puts the saved bounds back on the window; false when none were saved. */
    public boolean restore() {
        final Preferences node = node();
        final int width = node.getInt("width", 0);
        final int height = node.getInt("height", 0);
        if (width <= 0 || height <= 0) {
            return false;
        }
        m_window.setBounds(node.getInt("x", 0), node.getInt("y", 0), width, height);
        final int size = node.getInt("fontSize", 0);
        if (size > 0 && m_window.getFont() != null) {
            m_window.setFont(m_window.getFont().deriveFont((float) size));
        }
        return true;
    }

    /** Whether the window was open when it was last stored. */
    public boolean shouldReopen() {
        return node().getBoolean("reopen", false);
    }
}

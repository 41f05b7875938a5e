package feature.desktop;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the desktop panes of a host and the windows docked for them: which pane is active, which
 * window is docked for a pane, and the moves of a docked window from one host to another.
 */
public class DockManager {

    /** The pane each undocked window belonged to, so docking it in another host keeps its pane. */
    private static final Map<DockableWindow, DesktopPane> OWNERS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Set<DesktopPane> panes = new LinkedHashSet<>();
    private final Map<DesktopPane, DockableWindow> docked = new LinkedHashMap<>();
    private DesktopPane active;

    public synchronized void register(DesktopPane pane) {
        panes.add(pane);
    }

    /** Drops the pane; its docked window is closed when the pane is discarded, else undocked. */
    public synchronized void unregister(DesktopPane pane, boolean discard) {
        panes.remove(pane);
        if (active == pane) {
            active = null;
        }
        DockableWindow window = docked.remove(pane);
        if (window == null) {
            return;
        }
        if (discard) {
            OWNERS.remove(window);
            window.dispose();
        } else {
            window.undock();
        }
    }

    /** Makes the pane the active one, or no longer active; its docked window is highlighted with it. */
    public synchronized void setActive(DesktopPane pane, boolean isActive) {
        if (isActive) {
            active = pane;
        } else if (active == pane) {
            active = null;
        }
        DockableWindow window = docked.get(pane);
        if (window != null) {
            window.setHighlighted(isActive);
        }
    }

    public synchronized DesktopPane getActive() {
        return active;
    }

    /** Docks the window for the pane. */
    public synchronized void dock(DesktopPane pane, DockableWindow window) {
        register(pane);
        docked.put(pane, window);
        OWNERS.put(window, pane);
    }

    /** Docks a window undocked from another host for the pane it belonged to. */
    public void dock(DockableWindow window) {
        DesktopPane pane = OWNERS.get(window);
        if (pane != null) {
            dock(pane, window);
        }
    }

    /** Takes the pane's docked window out of this host; null when none is docked. */
    public synchronized DockableWindow undock(DesktopPane pane) {
        return docked.remove(pane);
    }

    /** The window docked for the pane; null when none is. */
    public synchronized DockableWindow find(DesktopPane pane) {
        return docked.get(pane);
    }
}

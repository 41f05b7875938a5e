/*
 * Keeps one DockableWindow per tab host and shows the content pane of one window at a time. Adding
 * a window shows it at once, and showWindow switches to another window. Restore, minimize and
 * close go through each window's dockable. On restore this panel puts the host's content mouse
 * adapter on every component under it through ComponentFinder, and on minimize or closeAll it
 * takes the adapter off again.
 */
package feature.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

import feature.tabs.TabHost;

import jclient.ComponentFinder;
import jclient.FrameDecorator;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

public class DesktopPanel extends JPanel {

    private final DesktopHost host;

    /**
     * A LinkedHashMap keeps insertion order, so findWindow and closeAll visit windows in the order
     * they were added. Adding a second window for the same tab replaces the first.
     */
    private Map<TabHost, DockableWindow> windows = new LinkedHashMap<>();

    protected DesktopHost getHost() {
        return this.host;
    }

    public DesktopPanel(DesktopHost desktopHost) {
        this.host = desktopHost;
        setLayout(new BorderLayout());
    }

    /**
     * Returns null when the tab has no window or its window is not a FrameDecorator, because
     * instanceof is false for null.
     */
    public WindowConfiguration getWindowConfiguration(TabHost tabHost) {
        StringUtils[] flags = DockableWindow.stateFlags();
        DockableWindow dockableWindow = this.windows.get(tabHost);
        DockableWindow candidate = dockableWindow;
        if (flags != null) {
            if (!(candidate instanceof FrameDecorator)) {
                return null;
            }
            candidate = dockableWindow;
        }
        return ((FrameDecorator) candidate).getConfiguration();
    }

    public DockableWindow getWindow(TabHost tabHost) {
        return this.windows.get(tabHost);
    }

    /** The window of the tab the host shows now; null when the host shows no tab or the tab has no window here. */
    public DesktopComponent selectedComponent() {
        TabHost selected = this.host == null ? null : this.host.getTabPanel();
        return selected == null ? null : getWindow(selected);
    }

    public DockableWindow removeWindow(TabHost tabHost) {
        return this.windows.remove(tabHost);
    }

    /**
     * Finds the first window, in insertion order, whose content pane contains the component.
     * Returns null when no window matches.
     */
    public DockableWindow findWindow(Component component) {
        StringUtils[] flags = DockableWindow.stateFlags();
        Iterator<DockableWindow> it = this.windows.values().iterator();
        while (it.hasNext()) {
            DockableWindow next = it.next();
            if (isDescendant(next.getContentPane(), component)) {
                return next;
            }
            if (flags == null) {
                break;
            }
        }
        return null;
    }

    /**
     * When stateFlags() is non-null, this returns false for a null component or ancestor, and true
     * when both are the same object. Otherwise it walks up the parent chain of the component. For
     * example, a button in a panel that sits in the ancestor is found on the second parent step.
     */
    public static boolean isDescendant(Component ancestor, Component component) {
        StringUtils[] flags = DockableWindow.stateFlags();
        Component current = component;
        if (flags != null) {
            if (current == null) {
                return false;
            }
            current = ancestor;
        }
        if (flags != null) {
            if (current == null) {
                return false;
            }
            current = ancestor;
        }
        if (flags != null) {
            if (current == component) {
                return true;
            }
            current = component;
        }
        Container parent = current.getParent();
        while (parent != null) {
            Container container = parent;
            if (flags != null) {
                if (container == ancestor) {
                    return true;
                }
                container = parent.getParent();
            }
            parent = container;
            if (flags == null) {
                break;
            }
        }
        return false;
    }

    public void addWindow(DockableWindow dockableWindow) {
        // The map key is the dockable's tab, and the new window replaces whatever content was
        // shown.
        this.windows.put(dockableWindow.getDockable().getTab(), dockableWindow);
        showContent(dockableWindow);
    }

    public void showWindow(TabHost tabHost) {
        // The panel is cleared before the lookup, so a tab with no window leaves the panel empty.
        removeAll();
        StringUtils[] flags = DockableWindow.stateFlags();
        DockableWindow window = getWindow(tabHost);
        if (flags != null && window != null) {
            add(window.getContentPane());
        }
    }

    protected void showContent(DockableWindow dockableWindow) {
        // Only one content pane is shown at a time, and BorderLayout puts it in the center by
        // default.
        removeAll();
        add(dockableWindow.getContentPane());
    }

    /**
     * Does nothing when the tab has no window or the window is not attached. Passing true calls
     * onRestored and adds the mouse adapter. Passing false calls onMinimized and removes it.
     */
    public void setWindowRestored(TabHost tabHost, boolean z) {
        StringUtils[] flags = DockableWindow.stateFlags();
        DockableWindow dockableWindow = this.windows.get(tabHost);
        DockableWindow candidate = dockableWindow;
        if (flags != null) {
            if (candidate == null) {
                return;
            }
            candidate = dockableWindow;
        }
        boolean restore = candidate.isAttached();
        if (flags != null) {
            if (!restore) {
                return;
            }
            restore = z;
        }
        if (restore) {
            dockableWindow.getDockable().onRestored();
            attachMouseListeners(this);
            if (flags != null) {
                return;
            }
        }
        dockableWindow.getDockable().onMinimized();
        detachMouseListeners(this);
    }

    public void closeWindow(TabHost tabHost, boolean z) {
        StringUtils[] flags = DockableWindow.stateFlags();
        // The mapping is removed before the attached check, so a window that is not attached
        // leaves the map without its dockable being closed.
        DockableWindow removed = this.windows.remove(tabHost);
        DockableWindow candidate = removed;
        if (flags != null) {
            if (candidate == null) {
                return;
            }
            candidate = removed;
        }
        if (flags != null) {
            if (!candidate.isAttached()) {
                return;
            }
            candidate = removed;
        }
        candidate.getDockable().close(z);
    }

    /**
     * Removes the mouse adapter first, then closes the dockable of each attached window, passing z
     * along. Windows that are not attached are skipped, but the map is cleared for all of them at
     * the end.
     */
    public void closeAll(boolean z) {
        StringUtils[] flags = DockableWindow.stateFlags();
        detachMouseListeners(this);
        Iterator<DockableWindow> it = this.windows.values().iterator();
        while (it.hasNext()) {
            DockableWindow next = it.next();
            if (flags == null) {
                return;
            }
            DockableWindow candidate = next;
            if (flags != null) {
                if (!candidate.isAttached() && flags != null) {
                    continue;
                }
                candidate = next;
            }
            candidate.getDockable().close(z);
            if (flags == null) {
                break;
            }
        }
        this.windows.clear();
    }

    /**
     * Does nothing when the host gives no adapter. Otherwise it visits every component under this
     * panel with an attacher built from the adapter.
     */
    private void attachMouseListeners(Component component) {
        MouseAdapter adapter = this.host.getContentMouseAdapter();
        if (!(adapter != null)) {
            return;
        }
        ComponentFinder.forEachComponent(this, new OverlayListenerAttacher(this, adapter));
    }

    private void detachMouseListeners(Component component) {
        MouseAdapter adapter = this.host.getContentMouseAdapter();
        if (!(adapter != null)) {
            return;
        }
        ComponentFinder.forEachComponent(this, new OverlayListenerDetacher(this, adapter));
    }

    /**
     * The lookup uses the FrameTarget as the key. Only an attached window that is found has its
     * highlight cleared.
     */
    public void resetWindow(FrameTarget frameTarget) {
        StringUtils[] flags = DockableWindow.stateFlags();
        DockableWindow dockableWindow = this.windows.get(frameTarget);
        DockableWindow candidate = dockableWindow;
        if (flags != null) {
            if (candidate == null) {
                return;
            }
            candidate = dockableWindow;
        }
        if (flags != null) {
            if (!candidate.isAttached()) {
                return;
            }
            candidate = dockableWindow;
        }
        candidate.setHighlighted(false);
    }
}

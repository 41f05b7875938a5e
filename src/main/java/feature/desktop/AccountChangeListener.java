package feature.desktop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layout settings of a desktop: how frames are placed and scaled, how the background is
 * drawn, and whether the desktop is shown and locked. Listeners hear the shown and locked changes.
 */
public class AccountChangeListener {

    private final List<JournalEditorListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean freeLayout = true;
    private volatile boolean scaleToFit;
    private volatile boolean layoutEnabled = true;
    private volatile boolean plain;
    private volatile boolean gridVisible;
    private volatile boolean visible = true;
    private volatile boolean locked;
    private volatile boolean windowStateHandling = true;

    /** Desktop frames follow their window's state changes and restore its saved location. */
    public boolean isWindowStateHandlingEnabled() {
        return windowStateHandling;
    }

    public void setWindowStateHandlingEnabled(boolean enabled) {
        this.windowStateHandling = enabled;
    }

    public void addListener(JournalEditorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JournalEditorListener listener) {
        listeners.remove(listener);
    }

    /** Text of the hint shown in free layout instead of the tab menu; null for the standard hint. */
    private String hintText;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /** Frames may be placed anywhere rather than in the tab layout. */
    public boolean isFreeLayout() {
        return freeLayout;
    }

    public void setFreeLayout(boolean freeLayout) {
        this.freeLayout = freeLayout;
    }

    /** Frames are scaled with the desktop when it is resized. */
    public boolean isScaleToFit() {
        return scaleToFit;
    }

    public void setScaleToFit(boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
    }

    /** The desktop lays its frames out again on resize. */
    public boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }

    /** The background is drawn without image. */
    public boolean isPlain() {
        return plain;
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    /** The snap grid is drawn on the background. */
    public boolean isGridVisible() {
        return gridVisible;
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows or hides the desktop; listeners hear a change. */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        for (JournalEditorListener listener : listeners) {
            listener.onStateChanged(visible);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /** Locks or unlocks the desktop layout; listeners hear a change. */
    public void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        for (JournalEditorListener listener : listeners) {
            listener.lockChanged(locked);
        }
    }

    // The desktop as the desktop manager registers it: its host, whether it was made active, the
    // state of its desktops and the style of its sidecars.

    private volatile DesktopHost host;
    private volatile boolean active;
    private volatile Boolean desktopsEnabled;
    private final veldaren.plaf.SidecarStyle sidecarStyle = new veldaren.plaf.SidecarStyle();

    /**
     * The desktop host these settings belong to: the one set with setHost, else the open host
     * window whose desktop layout they are; null when there is none.
     */
    public DesktopHost getHost() {
        DesktopHost h = host;
        if (h == null) {
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window instanceof DesktopHost && ((DesktopHost) window).getDesktopLayout() == this) {
                    return (DesktopHost) window;
                }
            }
        }
        return h;
    }

    public void setHost(DesktopHost host) {
        this.host = host;
    }

    /** Whether the desktop was made active; the manager asks before it relies on an inactive one. */
    public boolean isActive() {
        return active;
    }

    /** Makes the desktop active or not; with save set the flag is also kept in the host's saved window configuration. */
    public void setActive(boolean active, boolean save) {
        this.active = active;
        DesktopHost h = getHost();
        if (save && h != null && h.getWindowConfiguration() != null) {
            h.getWindowConfiguration().setActive(active);
        }
    }

    /** Enables or disables the desktops of the host; force applies it even when unchanged. */
    public void applyState(boolean enabled, boolean force) {
        Boolean current = desktopsEnabled;
        if (!force && current != null && current.booleanValue() == enabled) {
            return;
        }
        desktopsEnabled = enabled;
        DesktopHost h = getHost();
        DesktopTabs tabs = h == null ? null : h.getTabManager();
        if (tabs != null) {
            for (DesktopPane desktop : tabs.getDesktops()) {
                desktop.setEnabled(enabled);
            }
        }
    }

    /**
     * Brings the host's window to the front when the other window sits in this desktop, i.e. its
     * container marker names the desktop; true when it did.
     */
    public boolean toFrontAsGroup(twslaunch.jclient.IToFrontAsGroupWindow other) {
        DesktopHost h = getHost();
        if (h == null || other == null || other.containerMarker() == null
                || !other.containerMarker().equals(h.getDesktopName())) {
            return false;
        }
        java.awt.Window window = h.getFrameHolder().getWindow();
        if (window == null || !window.isVisible()) {
            return false;
        }
        window.toFront();
        return true;
    }

    /** The style of the sidecars shown beside this desktop. */
    public veldaren.plaf.SidecarStyle getSidecarStyle() {
        return sidecarStyle;
    }

    /**
     * Places the window's frame in this desktop as the type says: SNAP moves its corners to the
     * nearest lines of the desktop's grid, FREE leaves it where it is. False when the window has
     * no frame in a desktop of this host.
     */
    public boolean snap(twslaunch.jclient.IToFrontAsGroupWindow window, twslaunch.desktop.SnapType snapType) {
        javax.swing.JInternalFrame frame = window == null ? null : window.internalFrame();
        DesktopHost h = getHost();
        if (frame == null || h == null) {
            return false;
        }
        DesktopPane desktop = (DesktopPane) javax.swing.SwingUtilities.getAncestorOfClass(DesktopPane.class, frame);
        if (desktop == null || desktop.getHost() != h) {
            return false;
        }
        if (snapType == twslaunch.desktop.SnapType.SNAP) {
            frame.setBounds(desktop.adjustRect(frame.getBounds()));
        }
        return true;
    }
}

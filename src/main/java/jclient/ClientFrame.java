package jclient;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

import trader.common.AppMode;
import trader.common.Icons;

import twslaunch.desktop.DesktopFrame;

/**
 * A tool window of the session: it restores its saved bounds, saves them again when released,
 * and routes every visibility change through internalSetVisible.
 */
@SuppressWarnings("serial")
public abstract class ClientFrame extends BaseWindow {
    private Boolean savedBounds;

    protected ClientFrame(ClientContext context, String name, Icons icon) {
        super(context, name, icon, AppMode.DEFAULT);
    }

    /** The size the window opens with when no bounds were saved. */
    public Dimension getDefaultWindowSize() {
        return getPreferredSize();
    }

    /** Whether bounds were saved for the window; the first call puts them back on it. */
    public boolean hasSavedBounds() {
        if (savedBounds == null) {
            savedBounds = getWindowState().restore();
        }
        return savedBounds;
    }

    @Override
    public void setVisible(boolean visible) {
        internalSetVisible(visible);
    }

    /** Shows or hides the window; a window shown for the first time takes its saved or default size. */
    public void internalSetVisible(boolean visible) {
        if (visible && !isVisible() && !hasSavedBounds() && (getWidth() == 0 || getHeight() == 0)) {
            setSize(getDefaultWindowSize());
        }
        super.setVisible(visible);
    }

    /** The desktop frame showing the window's content, or null while it is a window of its own. */
    public DesktopFrame internalFrame() {
        return (DesktopFrame) SwingUtilities.getAncestorOfClass(DesktopFrame.class, getRootPane());
    }

    /** Saves the window's state; released for good, it also drops its registered actions. */
    public void release(boolean permanently) {
        scrapeSettings();
        if (permanently) {
            beforeDestroy();
        }
    }
}

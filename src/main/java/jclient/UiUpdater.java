package jclient;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows changed display settings, such as date formats, everywhere: every registered table
 * redraws its data and every open window repaints.
 */
public class UiUpdater {
    private final TableRegistry tables;

    public UiUpdater(TableRegistry tables) {
        this.tables = tables;
    }

    private boolean enabled = true;
    private int updateDepth;
    private boolean pending;

    /** Stops or resumes redrawing; a refresh asked for while stopped runs when it resumes. */
    public void setEnabled(boolean enabled) {
        boolean run;
        synchronized (this) {
            this.enabled = enabled;
            run = enabled && pending && updateDepth == 0;
        }
        if (run) {
            refresh();
        }
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /** Starts a batch of changes: refreshes asked for until the matching endUpdate run once then. */
    public synchronized void beginUpdate() {
        updateDepth++;
    }

    /** Ends a batch of changes and runs the refresh asked for during it. */
    public void endUpdate() {
        boolean run;
        synchronized (this) {
            if (updateDepth > 0) {
                updateDepth--;
            }
            run = updateDepth == 0 && enabled && pending;
        }
        if (run) {
            refresh();
        }
    }

    /** Redraws tables and windows; runs on the event thread. While stopped or in a batch it waits. */
    public void refresh() {
        synchronized (this) {
            if (!enabled || updateDepth > 0) {
                pending = true;
                return;
            }
            pending = false;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        if (tables != null) {
            tables.refreshAll();
        }
        for (Window window : Window.getWindows()) {
            if (window.isDisplayable()) {
                window.repaint();
            }
        }
    }
}

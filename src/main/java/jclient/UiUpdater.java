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

    /** Redraws tables and windows; runs on the event thread. */
    public void refresh() {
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

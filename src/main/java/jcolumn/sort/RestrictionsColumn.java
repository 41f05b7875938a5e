package jcolumn.sort;

import java.awt.Component;

/**
 * The sorted rows shown by a component, refreshed when their records change: the refresh action
 * re-sorts and repaints them. The time of the last update lets the listeners refresh at most once
 * a second; 0 means the clock is not running.
 */
class RestrictionsColumn {

    private final Component component;
    private final Runnable refreshAction;
    private volatile long lastUpdate;

    /**
     * @param component the component showing the rows
     * @param refreshAction re-sorts the rows
     */
    RestrictionsColumn(Component component, Runnable refreshAction) {
        this.component = component;
        this.refreshAction = refreshAction;
    }

    static Component getComponent(RestrictionsColumn column) {
        return column.component;
    }

    static long getLastUpdate(RestrictionsColumn column) {
        return column.lastUpdate;
    }

    static void setLastUpdate(RestrictionsColumn column, long time) {
        column.lastUpdate = time;
    }

    /** Re-sorts and repaints the rows now, and restarts the clock. */
    static void refresh(RestrictionsColumn column) {
        column.lastUpdate = System.currentTimeMillis();
        column.refreshAction.run();
        if (column.component != null) {
            column.component.repaint();
        }
    }
}

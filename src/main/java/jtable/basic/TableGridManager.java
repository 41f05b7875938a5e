/*
 * Holds one process-wide grid flag and applies it to tables. install hooks the shared
 * GridPropertyListener onto the table (with flags present, only GridFollowingTable tables) and
 * styles the table once; setGridEnabled stores the flag, then restyles the open tables through
 * OpenTablesWalker.
 */
package jtable.basic;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

public class TableGridManager {
    private static final PropertyChangeListener gridListener = new GridPropertyListener(null);
    private static boolean gridEnabled = false;

    public static void install(JTable table) {
        int[] cellFlags = CellContext.getFlags();
        if (cellFlags != null && table instanceof GridFollowingTable) {
            table.addPropertyChangeListener("UI", gridListener);
            table.addPropertyChangeListener("columnModel", gridListener);
        }
        applyGrid(table);
    }

    public static boolean isGridEnabled() {
        return gridEnabled;
    }

    /**
     * The new value is pushed to every table that OpenTablesWalker.forEachTable visits.
     */
    public static void setGridEnabled(boolean enabled) {
        gridEnabled = enabled;
        OpenTablesWalker.forEachTable(new GridEnabledRefresher());
    }

    public static void applyGrid(JTable table) {
        TableGridManager.applyGridStyle(table, TableGridManager.isGridEnabled());
    }

    public static void applyGridStyle(JTable table, boolean enabled) {
        int[] cellFlags = CellContext.getFlags();
        // With flags present, ExpiryFilter tables keep their own grid settings.
        if (cellFlags != null && table instanceof ExpiryFilter) {
            return;
        }
        // Enabled gives 1x1 intercell spacing, a line border and visible grid lines; disabled
        // gives 0x0 spacing, no border and no grid.
        Dimension spacing = enabled ? new Dimension(1, 1) : new Dimension(0, 0);
        table.setIntercellSpacing(spacing);
        // The border takes the grid color at call time, so a later setGridColor only shows after
        // the style is reapplied.
        Border border = enabled ? BorderFactory.createLineBorder(table.getGridColor()) : null;
        table.setBorder(border);
        table.setShowGrid(enabled);
    }

    /*default*/ static boolean getGridEnabled() {
        return gridEnabled;
    }
}

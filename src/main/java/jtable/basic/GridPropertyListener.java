/*
 * Reapplies the global grid style to a table whenever a property that TableGridManager.install
 * registers it for, UI or columnModel, changes, so a replaced UI or column model still shows the
 * current grid setting.
 */
package jtable.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

class GridPropertyListener
implements PropertyChangeListener {
    private GridPropertyListener() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        int[] cellFlags = CellContext.getFlags();
        // With flags present, only GridFollowingTable sources are restyled; otherwise any JTable
        // source is.
        boolean bl = evt.getSource() instanceof JTable;
        if (cellFlags != null) {
            if (!bl) {
                return;
            }
            bl = evt.getSource() instanceof GridFollowingTable;
        }
        if (bl) {
            JTable table = (JTable) evt.getSource();
            TableGridManager.applyGrid(table);
        }
    }

    /**
     * TableGridManager creates its single shared instance through this constructor, passing null.
     */
    GridPropertyListener(GridEnabledRefresher refresher) {
        this();
    }
}

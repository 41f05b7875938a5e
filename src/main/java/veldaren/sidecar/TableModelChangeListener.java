package veldaren.sidecar;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Schedules a refresh of a table sidecar whenever the table's data changes.
 */
class TableModelChangeListener implements TableModelListener {
    private final TableSidecarStrategy owner;

    TableModelChangeListener(TableSidecarStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        TableSidecarStrategy.getRefreshTimer(owner).restart();
    }
}

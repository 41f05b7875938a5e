package veldaren.sidecar;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Schedules a refresh of a table sidecar whenever the table is moved, shown or hidden.
 */
class TableAncestorListener implements AncestorListener {
    private final TableSidecarStrategy owner;

    TableAncestorListener(TableSidecarStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        TableSidecarStrategy.getRefreshTimer(owner).restart();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        TableSidecarStrategy.getRefreshTimer(owner).restart();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        TableSidecarStrategy.getRefreshTimer(owner).restart();
    }
}

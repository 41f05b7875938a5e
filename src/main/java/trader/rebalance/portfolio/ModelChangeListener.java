/*
 * Turns row-model change events into updates of a FilteredPortfolioModel. Each change type is
 * mapped through ChangeTypeSwitch to a case: 1 refreshes the partition and selects the event's
 * row, 2 rebuilds the whole model, and 3 applies one position update. A case that is not left
 * early ends with flushChanges, and with a non-null guard the event is dropped at once.
 */
package trader.rebalance.portfolio;

import feature.partitions.Position;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

class ModelChangeListener
implements ChangeListener {
    final FilteredPortfolioModel owner;

    ModelChangeListener(FilteredPortfolioModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String[] guard = PortfolioTableModel.guard();
        RowModel rowModel = (RowModel) event;
        if (guard != null) {
            return;
        }
        // A change type whose mapped value is not 1, 2 or 3 matches no case and goes straight to
        // flushChanges.
        switch (ChangeTypeSwitch.MAP[rowModel.getChangeType().ordinal()]) {
            case 1: {
                // Removals and events the owner does not accept are dropped here.
                boolean containsKey = rowModel.isRemoval();
                if (guard == null) {
                    if (containsKey) {
                        return;
                    }
                    containsKey = FilteredPortfolioModel.acceptsEvent(owner, rowModel);
                }
                if (guard == null) {
                    if (!containsKey) {
                        return;
                    }
                    containsKey = owner.partition.equals(FilteredPortfolioModel.getPartitionManager().getActivePartition());
                }
                // When the owner's partition is not the active one, any filter on it is cleared
                // before the refresh.
                if (!containsKey) {
                    if (owner.partition.isFiltered()) {
                        owner.clearFilter();
                    }
                }
                owner.refreshPartition();
                Position position = rowModel.getPosition();
                // The row to select is the position id, or -1 for an aggregate position that is
                // not a combo; a combo keeps its id even when it is aggregate.
                int n;
                if (Contract2.isCombo(position.getContract())) {
                    n = rowModel.getPosition().getId();
                } else if (rowModel.getPosition().isAggregate()) {
                    n = -1;
                } else {
                    n = rowModel.getPosition().getId();
                }
                if (owner.containsRow(n)) {
                    // Selection is skipped while the selection model is adjusting, so an
                    // adjustment in progress is not interrupted.
                    if (!owner.isRowSelected(n) && !owner.getRowSelection().isAdjusting()) {
                        owner.selectRow(n);
                    }
                }
                owner.refreshTimer.restart();
                break;
            }
            case 2: {
                owner.clearRows();
                owner.rebuilt = true;
                owner.reset();
                owner.resetSort();
                owner.runTask(new MouseHandler(owner), -1);
                owner.updateTotals();
                owner.updateFilters();
                owner.updateColumns();
                owner.updateHeader();
                break;
            }
            case 3: {
                if (!FilteredPortfolioModel.acceptsEvent(owner, rowModel)) {
                    return;
                }
                owner.updatePosition(rowModel.getPosition(), rowModel.getUpdate(), rowModel.isRemoval());
                // The id is added while the set's monitor is held, before the change notifier
                // fires.
                synchronized (owner.changedIds) {
                    owner.changedIds.add(rowModel.getPosition().getId());
                }
                owner.changeNotifier.fire();
                owner.refreshTimer.restart();
                break;
            }
        }
        owner.flushChanges();
    }
}

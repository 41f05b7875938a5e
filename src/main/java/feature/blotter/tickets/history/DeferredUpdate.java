package feature.blotter.tickets.history;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * Applies a batch of queued changes to a ticket history model: the model is told the batch begins
 * and ends, and its table is told when the rows changed.
 */
class DeferredUpdate implements Consumer<List<PendingChanges>> {

    private final TicketHistoryTableModel model;

    DeferredUpdate(TicketHistoryTableModel model) {
        this.model = model;
    }

    @Override
    public void accept(List<PendingChanges> batch) {
        if (batch == null || batch.isEmpty()) {
            return;
        }
        boolean changed = false;
        model.onBatchUpdateBegin();
        try {
            // The same pending changes are queued once per change; their changes are applied once.
            for (PendingChanges pendingChanges : new LinkedHashSet<>(batch)) {
                changed |= pendingChanges.applyPending();
            }
        } finally {
            model.onBatchUpdateEnd();
        }
        if (changed) {
            model.fireTableDataChanged();
        }
    }
}

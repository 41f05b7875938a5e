/*
 * Holds the latest position list of one plan and keeps a single listener. requestPositions
 * registers a callback and sends it the current list on the Swing event thread, setPositions
 * replaces the list and pushes it to that callback, and refresh sends it null on the event thread.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;
import jalrotor.models.Callbacks;

import jfix.FixDimensionTransferRequest;

/**
 * The model data cache provides a service to serve current model
 * data to callers and clients of the model.
 */
class PositionsCache {
    final InvestmentPlan model;
    private List<FixDimensionTransferRequest> positions;
    /**
     * Only the most recent requestPositions caller is kept, so a later request replaces an earlier
     * listener.
     */
    private Callback<List<FixDimensionTransferRequest>> callback;

    PositionsCache(InvestmentPlan model) {
        this.model = model;
        this.positions = new ArrayList<FixDimensionTransferRequest>();
    }

    void setPositions(List<FixDimensionTransferRequest> list) {
        String[] sentinel = ModelInstance.getSentinel();
        this.positions = list;
        if (sentinel != null && this.callback == null)
            return;
        this.callback.execute(this.positions);
    }

    void refresh() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                notifyCleared();
            }
        });
    }

    void requestPositions(final Callback<List<FixDimensionTransferRequest>> callback) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PositionsCache.this.deliverPositions(callback);
            }
        });
    }

    private void deliverPositions(Callback<List<FixDimensionTransferRequest>> callback) {
        // The wrapped form is kept for later pushes, while this first delivery uses the callback
        // as given.
        this.callback = Callbacks.wrap(callback);
        callback.execute(this.positions);
    }

    private void notifyCleared() {
        String[] sentinel = ModelInstance.getSentinel();
        if (sentinel != null && this.callback == null)
            return;
        this.callback.execute(null);
    }
}

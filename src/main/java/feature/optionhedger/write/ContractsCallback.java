/*
 * Runs when loading ends. It stops the controller's timer and progress indicator and, unless the
 * controller is closed, starts option requests for every hedge row. The number of expected answers
 * is the row count times the number of sides (calls, puts) the last content asks to write. That
 * total seeds a single AtomicInteger shared by all the requests, and each answer later counts it
 * down.
 */
package feature.optionhedger.write;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.models.Callback;

class ContractsCallback implements Callback<Boolean> {
    final List contracts;
    /**
     * Passed to every option request as the done callback; it runs when the shared counter reaches
     * zero.
     */
    final Callback callback;
    final HedgerController writer;

    ContractsCallback(HedgerController writer, List contracts, Callback callback) {
        this.writer = writer;
        this.contracts = contracts;
        this.callback = callback;
    }

    @Override
    public void execute(Boolean loaded) {
        int[] flags = HedgeFlags.flags();
        feature.optionhedger.rollover.TimerUtils.stop(HedgerController.getTimer(this.writer));
        HedgerController.getProgressIndicator(this.writer).stop();
        int[] flags1 = flags;
        // A closed controller returns here after stopping the timer and indicator, before anything
        // is requested.
        int total = HedgerController.isClosed(this.writer) ? 1 : 0;
        if (flags1 != null) {
            if (total != 0) {
                return;
            }
            total = 0;
        }
        int callRequests = HedgerController.getLastContent(this.writer).isWriteCalls() ? 1 : 0;
        if (flags1 != null) {
            callRequests = callRequests != 0 ? this.contracts.size() : 0;
        }
        total += callRequests;
        int putRequests = HedgerController.getLastContent(this.writer).isWritePuts() ? 1 : 0;
        if (flags1 != null) {
            putRequests = putRequests != 0 ? this.contracts.size() : 0;
        }
        total += putRequests;
        // Example: 3 rows with both calls and puts written gives 3 + 3 = 6 pending answers. With
        // neither side written the total is 0, no request is made and the callback is not invoked
        // from here.
        if (total > 0) {
            // Counts down once per requested side of each row.
            AtomicInteger pending = new AtomicInteger(total);
            Iterator iterator = this.contracts.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                HedgeRow row = (HedgeRow) iterator.next();
                HedgerController.requestOptions(this.writer, row.getUnderlying(), row, pending, this.callback);
            } while (flags1 != null);
        }
    }
}

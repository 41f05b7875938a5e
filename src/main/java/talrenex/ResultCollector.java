/*
 * Row-batch listener that copies each delivered row into the shared queue and then completes the
 * future with null.
 */
package talrenex;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import jalrotor.trades.RowBatchListener;

final class ResultCollector implements RowBatchListener {
    final Queue queue;
    final CompletableFuture future;

    ResultCollector(Queue queue,
                           CompletableFuture future) {
        this.queue = queue;
        this.future = future;
    }

    @Override
    public void onRows(List<DataRow> rows) {
        Iterator iterator = rows.iterator();

        while (iterator.hasNext()) {
            DataRow row = (DataRow) iterator.next();
            this.queue.add(row);
            // With a non-null init state only the first row is queued and the future stays
            // incomplete.
            if (OrderExecution.getInitState() != null) {
                return;
            }

            if (OrderExecution.getInitState() != null) {
                break;
            }
        }

        // Once completed, later batches calling complete leave the future's value unchanged.
        this.future.complete(null);
    }
}

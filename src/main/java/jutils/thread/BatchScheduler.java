package jutils.thread;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Runs tasks on the Swing event thread in the order they were scheduled, at most the batch size
 * of them per turn of the event loop, so a long run of tasks leaves the user interface
 * responsive. After each turn the listener hears how many tasks ran in it.
 *
 * @param <L> the listener told after each turn
 */
public class BatchScheduler<L extends IntConsumer> {

    private final L listener;
    private final BatchQueue<Runnable> queue;

    public BatchScheduler(int batchSize, L listener) {
        this.listener = listener;
        this.queue = new BatchQueue<>(batchSize, this::runBatch);
    }

    /** Runs the task after those scheduled before it. */
    public void schedule(Runnable task) {
        if (task != null) {
            queue.add(task);
        }
    }

    /** Drops the tasks still waiting and takes no more. */
    public void destroy() {
        queue.destroy();
    }

    private void runBatch(List<Runnable> batch) {
        for (Runnable task : batch) {
            task.run();
        }
        if (listener != null) {
            listener.accept(batch.size());
        }
    }
}

package feature.benchmarker.snapshot;

import java.util.concurrent.CompletableFuture;

/**
 * Runs one task off the calling thread as a snapshot job, counted as a single request.
 */
class RunnableSnapshotJob extends SnapshotJob {
    private final Runnable task;

    RunnableSnapshotJob(PriceSnapshotRegistry registry, Runnable task) {
        super(registry);
        this.task = task;
    }

    @Override
    void execute() {
        // The count is raised before the task starts, so start() cannot finish the job early.
        beginRequest();
        CompletableFuture.runAsync(this::runTask);
        start();
    }

    private void runTask() {
        try {
            task.run();
        } finally {
            endRequest();
        }
    }
}

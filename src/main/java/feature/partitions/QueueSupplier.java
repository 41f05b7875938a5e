package feature.partitions;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;

/**
 * Makes the notify queue of an InvestmentModelBuilder.
 */
class QueueSupplier implements TaskCallable<Object> {

    @Override
    public TaskFuture<Object> call() {
        return new TaskFuture<>();
    }
}

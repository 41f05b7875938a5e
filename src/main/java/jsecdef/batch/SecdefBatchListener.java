package jsecdef.batch;

import jsecdef.OrderBatch;

/**
 * Takes the definitions of a security definition reply, as one batch.
 */
@FunctionalInterface
public interface SecdefBatchListener {

    void onSecdefs(OrderBatch batch);
}

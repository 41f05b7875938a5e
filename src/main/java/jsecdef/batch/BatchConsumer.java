package jsecdef.batch;

import jsecdef.OrderBatch;

/**
 * Takes the contract definitions of a security definition reply, one batch at a time as the
 * reply arrives.
 */
@FunctionalInterface
public interface BatchConsumer {

    void onBatch(OrderBatch batch);
}

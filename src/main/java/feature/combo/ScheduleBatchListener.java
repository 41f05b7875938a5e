/*
 * Posts one BatchEntryTask per security in a received batch to the client dispatcher, after
 * recording the batch size on the owning CompositeRequestKey.
 */
package feature.combo;

import jclient.ClientContext;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.batch.BatchConsumer;

/**
 * Hands every security of a received batch to the client's dispatcher.
 */
class ScheduleBatchListener implements BatchConsumer {

    final ClientContext client;
    final CompositeRequestKey owner;

    ScheduleBatchListener (CompositeRequestKey object, ClientContext clientContext) {
        this.owner = object;
        this.client = clientContext;
    }

    @Override
    public void onBatch (OrderBatch batch) {
        for (Object item: batch) {
            DerivativeCacheEntry security = (DerivativeCacheEntry) item;
            // Stores the same value, batch.size(), on every pass. An empty batch leaves the index
            // untouched and posts nothing.
            CompositeRequestKey.setResponseIndex (this.owner, batch.size());
            // Posted tasks run later, and each receives this listener and one security.
            this.client.getDispatcher().post(new BatchEntryTask(this, security));
            if (TradingHours.guard() == null) {
            } else return;
        }
    }
}

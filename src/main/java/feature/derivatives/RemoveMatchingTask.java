/*
 * A callback that, when run, strips excluded contracts from its collection in place and completes
 * the future with that same collection; the batch argument is not read.
 */
package feature.derivatives;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;

import jalrotor.models.Callback;

import jsecdef.OrderBatch;

class RemoveMatchingTask implements Callback<OrderBatch> {
  final Collection items;
  final CompletableFuture future;
  final DerivativeSink owner;

  RemoveMatchingTask(final DerivativeSink owner, Collection items, CompletableFuture future) {
    super();
    this.owner = owner;
    this.items = items;
    this.future = future;
  }

  @Override
  public void execute(OrderBatch batch) {
    Iterator iterator = items.iterator();
    // Iterator.remove lets the walk modify the collection safely, but the collection must support
    // removal.
    while (iterator.hasNext()) {
      if (((DerivativeContract) iterator.next()).isExcluded()) {
        iterator.remove();
      }
    }
    future.complete(items);
  }
}

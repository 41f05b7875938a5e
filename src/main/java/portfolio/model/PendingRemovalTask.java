package portfolio.model;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.SynchronousQueue;

import jclient.Contract2;

/**
 * The PendingRemovalTask handles removing an entry from the set of pending requests
 * owner is the model for the current task
 * pending is the set of pending requests for which we want to remove a completed contract
 * entry is a value from the current model, containing the completed contract
 * queue is the SynchronousQueue where we report on empty set meaning that items were filled
 */
class PendingRemovalTask implements Runnable {
  // pending is the set of pending requests
  final Set pending;
  // the current model value
  final Map.Entry entry;
  final SynchronousQueue queue;
  // owner is the model with which this task is associated
  final ModelTransferWizard owner;

  PendingRemovalTask(ModelTransferWizard owner, Set pending, Map.Entry entry,
      SynchronousQueue queue) {
    this.owner = owner;
    this.pending = pending;
    this.entry = entry;
    this.queue = queue;
  }

  /**
   * The entry key must be a Contract2, because its conid is what gets removed from pending.
   */
  @Override
  public void run() {
    String[] sentinel = ModelInstance.getSentinel();

    // remove this conid from the pending set
    pending.remove(((Contract2) this.entry.getKey()).getConid());

    String[] sentinel1 = sentinel;
    boolean isEmpty = pending.isEmpty();

    if (sentinel1 != null && isEmpty) {
      // offer succeeds only when a receiver is already waiting. Otherwise it returns false and the
      // set is not queued.
      queue.offer(pending);
    }
  }

}

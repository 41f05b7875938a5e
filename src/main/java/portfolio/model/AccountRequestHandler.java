package portfolio.model;

import java.util.Set;
import java.util.concurrent.SynchronousQueue;

import jalrotor.models.Callback;

/**
 * the AccountRequestHandler receives and records account information as it arrives,
 * completing the task if all requests are filled
 */
class AccountRequestHandler implements Callback<AccountSnapshot2> {
  // owner is the owner model for this task
  final ModelTransferWizard owner;

  // pending is the set of pending request ids from which the response is removed
  final Set pending;

  // queue is the SynchronousQueue to which we report on completion
  final SynchronousQueue queue;

  AccountRequestHandler(ModelTransferWizard owner, Set pending, SynchronousQueue queue) {
    this.owner = owner;
    this.pending = pending;
    this.queue = queue;
  }

  /**
   * Records the account and removes its spec id from pending. Removing the last id hands the set
   * to the queue.
   */
  @Override
  public void execute(AccountSnapshot2 res) {
    ModelTransferWizard.logger().debug("Received account request: {} {}", res.getSpec(), res.getName());

    String[] sentinel = ModelInstance.getSentinel();
    ModelTransferWizard.recordAccount(owner, res);
    String[] sentinel1 = sentinel;

    pending.remove(res.getSpec().getId());

    boolean isEmpty = pending.isEmpty();

    if (sentinel1 != null && isEmpty) {
      // SynchronousQueue.put blocks until the waiting thread receives the set.
      try {
        queue.put(pending);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }
}

package jconnection;

import jconnection.service.ServiceType;

/**
 * Waits for the historical data route and then releases the tasks held in the task queue. It
 * gives up when interrupted or after the wait limit; the queue is released by the route coming
 * in then.
 */
class RequestThread implements Runnable {

  private static final long POLL_MILLIS = 250;
  private static final long LIMIT_MILLIS = 120000;

  final TaskQueue owner;

  RequestThread(TaskQueue owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    long deadline = System.currentTimeMillis() + LIMIT_MILLIS;
    try {
      while (!owner.owner.isRoutingAvailable(ServiceType.HISTORICAL_DATA)) {
        if (System.currentTimeMillis() > deadline) {
          ConnectionManager.LOG.warn("No historical data routing after {} s; routed tasks stay queued", LIMIT_MILLIS / 1000);
          return;
        }
        Thread.sleep(POLL_MILLIS);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return;
    }
    owner.drainPending();
  }
}

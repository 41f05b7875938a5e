/*
 * Registers one request with the dispatcher, flushes the request queue, updates the manager's
 * routing flags and then either sends requests or queues the flush task.
 */
package jconnection;

import jconnection.service.ResponseListener;
import jconnection.service.ServiceType;

/**
 * Task to register a request and send pending requests.
 */
class RequestTask implements Runnable {

  final String requestId;
  final ServiceType serviceType;
  final ResponseListener listener;
  final int requestedSid;
  final boolean notifyOnComplete;
  final ConnectionManager owner;

  RequestTask(ConnectionManager owner, String messageId, ServiceType type, ResponseListener listener, int sid, boolean notifyOnComplete) {
    this.owner = owner;
    this.requestId = messageId;
    this.serviceType = type;
    this.listener = listener;
    this.requestedSid = sid;
    this.notifyOnComplete = notifyOnComplete;
  }

  @Override
  public void run() {
    // Registration comes before the flush, so the flushed requests can find this listener.
    owner.requestDispatcher.addRequest(this.requestId, this.serviceType, this.listener);

    owner.requestQueue.flush();

    // only when the sid has not changed since the request was made
    if (owner.sidCounter.compareAndSet(this.requestedSid, this.requestedSid)) {
      owner.initialRoutingArrived = true;

      if (this.serviceType == ServiceType.MARKET_DATA) {
        owner.marketDataRequestsExist = true;
      }

      if (this.serviceType == ServiceType.HISTORICAL_DATA) {
        owner.historicalRequestsExist = true;
      }
    }

    // Historical requests release the routed tasks held in the TaskQueue, while market data
    // requests re-request data with false.
    if (this.serviceType == ServiceType.HISTORICAL_DATA) {
      owner.taskQueue.drainPending();
    } else if (this.serviceType == ServiceType.MARKET_DATA) {
      ConnectionManager.LOG.info("Request market data after initial routing arrived.");
      owner.getClient().getMarketDataRequester().requestMarketData(false);
    }

    // With notifyOnComplete set, requests are sent right here; otherwise the manager's flush task
    // is scheduled.
    if (this.notifyOnComplete) {
      owner.sendRequests(owner.requestDispatcher);
    } else {
      owner.execute(owner.flushTask);
    }
  }
}

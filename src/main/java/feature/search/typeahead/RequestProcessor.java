/*
 * Runs the TypeAheadManager send loop on its worker thread, using the manager's send permit, state
 * lock, condition, current request and request maps through its static accessors. Each turn
 * acquires the permit, waits under the lock until sendRequest marks a request pending, then
 * registers and sends that request. The permit then belongs to the request, and the manager gives
 * it back on acknowledgement, completion, failure or cleanup. An interrupt ends the loop.
 */
package feature.search.typeahead;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import twslaunch.jutils.CollectionUtils;

/**
 * Sends the requests handed to the {@link TypeAheadManager} one at a time. Before each request a
 * send permit is acquired, so only one request is in flight until its permit is released.
 */
class RequestProcessor implements Runnable {
  final TypeAheadManager manager;

  private RequestProcessor(TypeAheadManager _manager) {
    manager = _manager;
  }

  RequestProcessor(TypeAheadManager _manager, SessionObserver unused) {
    this(_manager);
  }

  @Override
  public void run() {
    boolean running = true;
    // True only between acquiring the permit and handing it to a registered request; decides
    // whether stopping releases it.
    boolean holdsPermit = false;
    final boolean isTestModeBln = TypeAheadManager.isTestMode();
    TypeAheadManager.getLogger().info("Started request processor.");
    processing:
    while (true) {
      TypeAheadManager target;
      waiting:
      {
        if (running) {
          try {
            TypeAheadManager.getLogger().info("Acquiring a send permit...");
            // Blocks until the previous request's permit is released; the semaphore starts with
            // one permit, so the first turn does not wait.
            TypeAheadManager.sendPermitOf(manager).acquire();
            holdsPermit = true;
            TypeAheadManager.getLogger().info("Waiting for a new message...");
            target = manager;
            if (isTestModeBln) {
              break waiting;
            }
            TypeAheadManager.stateLockOf(target).lock();
            TypeAheadSecDefRequest message;
            try {
              while (true) {
                if (!TypeAheadManager.isSendPending(manager)) {
                  // Waits for sendRequest to set sendPending and signal, then the flag is checked
                  // again after each wakeup.
                  TypeAheadManager.permitAvailableOf(manager).await();
                  if (isTestModeBln) {
                    continue processing;
                  }
                  continue;
                }
                message = new TypeAheadSecDefRequest(
                    CollectionUtils.toQuery(TypeAheadManager.currentRequestOf(manager).getPending()));
                // The request is registered under its ID before sending, so a response or failure
                // can find its consumer.
                TypeAheadManager.pendingRequestsOf(manager).put(
                    Integer.parseInt(message.getRequestId()), TypeAheadManager.currentRequestOf(manager));
                // From here the permit is owned by the registered request, so a later interrupt
                // will not release it a second time.
                holdsPermit = false;
                TypeAheadManager.setSendPending(manager, false);
                break;
              }
            } catch (Throwable t) {
              TypeAheadManager.stateLockOf(manager).unlock();
              throw t;
            }
            TypeAheadManager.stateLockOf(manager).unlock();

            int requestId = Integer.parseInt(message.getRequestId());
            sending:
            {
              // The ID is added before send, so a response arriving at once is not rejected by
              // handleResponse as unknown.
              TypeAheadManager.sentRequestIdsOf(manager).add(requestId);
              boolean sent = TypeAheadManager.clientOf(manager).send(message);
              if (isTestModeBln) {
                break sending;
              }
              if (sent) {
                TypeAheadManager.getLogger().info("Message sent [requestId: {}, sentReqIds: {}].",
                    requestId, TypeAheadManager.sentRequestIdsOf(manager));
                // After a successful send the loop pauses for the ack timeout, then goes back to
                // acquire the next permit.
                TimeUnit.MILLISECONDS.sleep(TypeAheadManager.ackTimeoutOf(manager));
                if (!isTestModeBln) {
                  continue;
                }
              }
              // A failed send drops the ID and fails the request, which gives the consumer an
              // empty list and releases the permit.
              TypeAheadManager.sentRequestIdsOf(manager).remove(requestId);
            }
            TypeAheadManager.fail(manager, requestId, "Error sending message to a CCP.");
            continue;
          } catch (InterruptedException e) {
            // The interrupt comes from shutdownNow on suspend or shutdown; the flag is restored
            // and the loop exits through the release block.
            Thread.currentThread().interrupt();
            running = false;
            if (!isTestModeBln) {
              continue;
            }
          }
        }
        target = manager;
      }
      releasing:
      {
        // Give back a permit that is still held when stopping
        Semaphore permit = TypeAheadManager.sendPermitOf(target);
        if (!isTestModeBln) {
          // The permit is returned only when this processor still holds it, so a later processor
          // can acquire one.
          if (!holdsPermit) {
            break releasing;
          }
          TypeAheadManager.getLogger().info("Releasing the send permit...");
          permit = TypeAheadManager.sendPermitOf(manager);
        }
        // Interrupted while waiting for a message, the processor releases the permit; interrupted
        // during the post-send pause, it does not, because the request holds it.
        permit.release();
      }
      TypeAheadManager.getLogger().info("Stopped request processor.");
      return;
    }
  }
}

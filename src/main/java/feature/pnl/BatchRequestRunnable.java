/*
 * Defers one DailyPnLManager.requestMultiAccount call until run, then passes that call's outcome
 * to a future the caller created beforehand. The caller can therefore wait on the result before
 * the request has even started.
 */
package feature.pnl;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.ResponseListener;

/**
 * Holds one multi-account request so it can run later; the result completes as the request's own.
 */
class BatchRequestRunnable implements Runnable {
  final List specs;
  final int sessionID;
  final boolean isFromRefreshRequest;
  final PnLAction action;
  final DailyPnLManager manager;
  final ResponseListener listener;
  /**
   * Completed with null on success, or exceptionally with the throwable that whenComplete reports;
   * the future belongs to whoever built this runnable.
   */
  final CompletableFuture<Void> result;


  BatchRequestRunnable(DailyPnLManager manager, List specs, int sessionID, boolean isFromRefreshRequest, PnLAction action,
      ResponseListener listener, CompletableFuture<Void> result) {
    this.manager = manager;
    this.listener = listener;
    this.result = result;

    this.specs = specs;
    this.sessionID = sessionID;
    this.isFromRefreshRequest = isFromRefreshRequest;
    this.action = action;
  }





  @Override
  public void run() {
    DailyPnLManager.requestMultiAccount(this.manager, this.specs, this.sessionID, this.isFromRefreshRequest, this.action, this.listener)
        .whenComplete((v, e) -> {
          // whenComplete passes a non-null throwable only on failure, so this check chooses
          // between the two outcomes.
          if (e != null) {
            this.result.completeExceptionally(e);
          } else {
            this.result.complete(null);
          }
        });
  }
}

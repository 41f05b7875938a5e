/*
 * Per-account response callback that decides whether all the data the action needs has arrived.
 * Once it has, the callback registers itself with the shared tracker, notifies the listener and
 * completes the account's future.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import java.util.concurrent.CompletableFuture;

import jclient.ResponseListener;

class PnLResponseHandler implements PnLResponseCallback {
  final PnLAction action;
  final AccountSpec spec;
  final ResponseTracker tracker;
  final CompletableFuture future;
  final ResponseListener listener;
  final DailyPnLManager manager;


  PnLResponseHandler(DailyPnLManager manager, PnLAction action, AccountSpec spec, ResponseTracker tracker, CompletableFuture future, ResponseListener listener) {
    this.manager = manager;

    this.action = action;
    this.spec = spec;
    this.tracker = tracker;
    this.future = future;
    this.listener = listener;
  }





  @Override
  public void onResponse(int requestId, AccountSpec accountSpec, boolean pnlAskedFor, boolean midnightPricesAskedFor, boolean isRefresh) {
    boolean skipChecks = DailyPnLManager.flowFlag() != null;

    // An enabled action needs the PnLs; a finished one also needs midnight prices or a refresh.
    boolean allDataReceived = this.action.isEnabled();
    if (!skipChecks) {
      if (allDataReceived && !pnlAskedFor) {
        allDataReceived = false;
      } else if (this.action.isFinished()) {
        allDataReceived = isRefresh || midnightPricesAskedFor;
      } else {
        // Reached when the action is unfinished and either disabled or enabled with PnLs received.
        // For example, isEnabled false and isFinished false give true whatever the flags are.
        allDataReceived = true;
      }
    }


    DailyPnLManager.LOG.trace("requestDailyPnLMultiAccount: listener: subAcctSpec={} pnlsReceived={} midnightPricesReceived={} isFromRefreshRequest={} allDataForAccountReceived={}", this.spec, Boolean.valueOf(pnlAskedFor), Boolean.valueOf(midnightPricesAskedFor), Boolean.valueOf(isRefresh), Boolean.valueOf(allDataReceived));

    if (skipChecks || !allDataReceived) {
      return;
    }
    ResponseTracker.register(this.tracker, this);

    // Because isDone is checked before complete, a repeated response does not notify the listener
    // a second time, and the later complete call then has no effect.
    if (!this.future.isDone() && this.listener != null) {
      this.listener.onAllDataReceived();
    }
    this.future.complete(null);
  }
}

package feature.pnl;

import java.util.List;

/**
 * Holds one multi-account request so it can run later; the last argument to requestMultiAccount is
 * always null.
 */
class BatchRequestRunnable implements Runnable {
  final List specs;
  final int sessionID;
  final boolean isFromRefreshRequest;
  final PnLAction action;
  final DailyPnLManager manager;


  BatchRequestRunnable(DailyPnLManager manager, List specs, int sessionID, boolean isFromRefreshRequest, PnLAction action) {
    this.manager = manager;

    this.specs = specs;
    this.sessionID = sessionID;
    this.isFromRefreshRequest = isFromRefreshRequest;
    this.action = action;
  }





  @Override
  public void run() {
    DailyPnLManager.requestMultiAccount(this.manager, this.specs, this.sessionID, this.isFromRefreshRequest, this.action, null);
  }
}

/*
 * Response callback that only writes each response's five values to the manager's logger at debug
 * level.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

final class LoggingResponseCallback implements PnLResponseCallback {

  /**
   * Log every callback invocation for troubleshooting.
   */
  @Override
  public void onResponse(int requestId, AccountSpec accountSpec, boolean pnlAskedFor,
          boolean midnightPricesAskedFor, boolean isRefresh) {
    // The two flags are logged under the pnlsReceived and midnightPricesReceived labels, and
    // requestId under the sessionID label.
    DailyPnLManager.logger().debug(String.format(
            "DailyPnLMgr: responseReceived: sessionID=%s accountSpec=%s pnlsReceived=%s "
            + "midnightPricesReceived=%s isFromRefreshRequest=%s",
            requestId, accountSpec, pnlAskedFor, midnightPricesAskedFor, isRefresh));
  }
}

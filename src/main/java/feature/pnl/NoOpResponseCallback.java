/*
 * Response callback that ignores every response; PnLResponseCallback.NO_OP holds the shared
 * instance.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

final class NoOpResponseCallback implements PnLResponseCallback {

  /** Intentionally empty implementation. */
  @Override
  public void onResponse(int requestId, AccountSpec accountSpec, boolean pnlAskedFor,
          boolean midnightPricesAskedFor, boolean isRefresh) {
  }
}

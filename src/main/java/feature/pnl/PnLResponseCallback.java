package feature.pnl;

import jalrotor.def.AccountSpec;

/**
 * Callback notified when a PnL response is received for an account.
 */
public interface PnLResponseCallback {

  /** Shared immutable callback used when the caller does not need updates. */
  static final PnLResponseCallback NO_OP = new NoOpResponseCallback();
  /** Callback instance that logs each event. */
  static final PnLResponseCallback LOGGING = new LoggingResponseCallback();

  /**
   * @return true when the callback does not require notifications.
   */
  static boolean isNoOpOrNull(PnLResponseCallback callback) {
    // Identity check: only the shared NO_OP instance counts, not another NoOpResponseCallback.
    return (callback == null) || (callback == PnLResponseCallback.NO_OP);
  }


  /**
   * Invoke the callback with consolidated response metadata.
   *
   * @param requestId session identifier.
   * @param accountSpec account specification associated with the response.
   * @param pnlAskedFor whether the PnLs were received.
   * @param midnightPricesAskedFor whether the midnight prices were received.
   * @param isRefresh whether the response comes from a refresh request.
   */
  public void onResponse(int requestId, AccountSpec accountSpec, boolean pnlAskedFor,
          boolean midnightPricesAskedFor, boolean isRefresh);


  /**
   * Adapts a {@link Runnable} into a callback that ignores the response details.
   */
  static PnLResponseCallback wrap(Runnable legacy) {
    // All response arguments are dropped; a null Runnable only fails when the callback is invoked.
    return (requestId, accountSpec, pnlAskedFor, midnightPricesAskedFor, isRefresh)
            -> legacy.run();
  }
}

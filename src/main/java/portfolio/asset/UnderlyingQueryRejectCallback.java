/*
 * Handles the reply to the follow-up details request made after a rejected underlying query:
 * success applies the underlying to the same row as the first callback, and a second rejection
 * only logs a warning with the contract's conId, with no further retry.
 */
package portfolio.asset;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class UnderlyingQueryRejectCallback implements DataCallback {

  final UnderlyingQueryCallback callback;

  UnderlyingQueryRejectCallback(UnderlyingQueryCallback callback) {
    super();
    this.callback = callback;
  }

  @Override
  public void onUnderlyingReady(Contract2 underlying) {
    UnderlyingTotalRow.applyUnderlyingUpdate(this.callback.row, underlying);
  }

  @Override
  public void onQueryRejected(String error) {
    StringUtils.logWarn("UnderlyingTotalRow : Query for underlying for conId="
            + callback.underlying.getConId() + " has been rejected");
  }
}

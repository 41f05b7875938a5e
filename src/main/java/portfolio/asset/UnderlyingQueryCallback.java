/*
 * Receives the reply to an underlying request made for an UnderlyingTotalRow: a ready underlying
 * is applied to the row, and a rejection makes one follow-up request for the same contract's
 * underlying details, answered by UnderlyingQueryRejectCallback.
 */
package portfolio.asset;

import jclient.Contract2;

import trader.common.data.DataCallback;

class UnderlyingQueryCallback implements DataCallback {

  final Contract2 underlying;
  final UnderlyingTotalRow row;

  UnderlyingQueryCallback(UnderlyingTotalRow underlyingTotalRow, Contract2 underlying) {
    super();
    this.row = underlyingTotalRow;
    this.underlying = underlying;
  }

  @Override
  public void onUnderlyingReady(Contract2 underlying) {
    UnderlyingTotalRow.applyUnderlyingUpdate(this.row, underlying);
  }

  @Override
  public void onQueryRejected(String error) {
    this.underlying.requestUnderlyingDetails(new UnderlyingQueryRejectCallback(this));
  }
}

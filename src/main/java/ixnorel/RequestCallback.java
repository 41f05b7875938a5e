package ixnorel;

import jclient.Contract2;
import jclient.ContractRequest;

import jfix.ColumnFilter;

import trader.common.data.DataCallback;

/**
 * Takes the contract a contract details request looked up by conid. A future, where the continuous
 * future is asked for too, is asked for again by symbol through the request's tracker; any other
 * contract goes to the client as it is.
 */
class RequestCallback implements DataCallback {

  private final ContractDetailsRequest request;
  private final EContinuousFuturesRequest.RequestType requestType;
  private final ContractDetailsCallback callback;
  private volatile boolean followedUp;

  RequestCallback(ContractDetailsRequest request, EContinuousFuturesRequest.RequestType requestType, ContractDetailsCallback callback) {
    this.request = request;
    this.requestType = requestType;
    this.callback = callback;
  }

  @Override
  public void onData(Contract2 contract) {
    if (contract.getSecType() == ColumnFilter.FUTURE && requestType != null && (requestType.both() || requestType.continuousFutures())) {
      followedUp = true;
      ContractRequest bySymbol = new ContractRequest(contract.getSymbol(), contract.getExchange(), ColumnFilter.FUTURE, 0);
      ContractDetailsRequest.getTracker(request).requestContinuous(bySymbol, callback);
      return;
    }
    callback.onContract(contract);
  }

  @Override
  public void onError(String message) {
    callback.onError(message);
  }

  /** The lookup is over; unless the tracker took over, the answer is complete. */
  @Override
  public void onComplete() {
    if (!followedUp) {
      callback.done();
    }
  }
}

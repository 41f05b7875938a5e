package ixnorel;

import jclient.ClientContext;
import jclient.ContractRequest;

/**
 * What a futures contract details request asks for (futures, continuous future or both), and how
 * many server answers it still waits for.
 */
class RequestTypeTracker {

  private volatile EContinuousFuturesRequest.RequestType type = EContinuousFuturesRequest.RequestType.FUTURES;
  private int pending;

  EContinuousFuturesRequest.RequestType getType() {
    return type;
  }

  void setType(EContinuousFuturesRequest.RequestType type) {
    this.type = type;
  }

  /**
   * Asks the server for the continuous future of the contract, and with BOTH for its futures as
   * well; the callback hears each answer.
   */
  void requestContinuous(ContractRequest contract, ContractDetailsCallback callback) {
    ContractRequest continuous = contract.cloneRequest();
    continuous.setNeedContinuousLeadFutureOnly(true);
    boolean both = type.both();
    synchronized (this) {
      pending = both ? 2 : 1;
    }
    ClientContext session = contract.getSession();
    if (both) {
      session.sendRequest(contract, null, callback);
    }
    session.sendRequest(continuous, null, callback);
  }

  /** Counts one answer in; true when it was the last one awaited. */
  synchronized boolean answered() {
    if (pending > 1) {
      pending--;
      return false;
    }
    pending = 0;
    return true;
  }
}

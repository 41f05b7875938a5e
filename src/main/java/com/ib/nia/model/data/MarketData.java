package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;

/**
 * One market data update of a contract as the model's feed delivers it: bid, ask and last price
 * with the time it was received. A price the feed has not sent is NaN. Immutable.
 */
public class MarketData {

  private final ContractID contractId;
  private final double bid;
  private final double ask;
  private final double last;
  private final long time;

  public MarketData(ContractID contractId, double bid, double ask, double last, long time) {
    this.contractId = contractId;
    this.bid = bid;
    this.ask = ask;
    this.last = last;
    this.time = time;
  }

  public ContractID getContractId() {
    return contractId;
  }

  public double getBid() {
    return bid;
  }

  public double getAsk() {
    return ask;
  }

  public double getLast() {
    return last;
  }

  /** The midpoint of bid and ask; NaN unless both are known. */
  public double getMidpoint() {
    return Double.isNaN(bid) || Double.isNaN(ask) ? Double.NaN : (bid + ask) / 2;
  }

  public long getTime() {
    return time;
  }

  @Override
  public String toString() {
    return "MarketData[" + contractId + " bid=" + bid + " ask=" + ask + " last=" + last + " time=" + time + "]";
  }
}

package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;

/** One price of a contract's feed (e.g. an underlying) with the time it was received. */
public class FeedData {

  private final ContractID contractId;
  private final double value;
  private final long time;

  public FeedData(ContractID contractId, double value, long time) {
    this.contractId = contractId;
    this.value = value;
    this.time = time;
  }

  public ContractID getContractId() {
    return contractId;
  }

  /** The price; NaN when the feed has none. */
  public double getValue() {
    return value;
  }

  public long getTime() {
    return time;
  }

  @Override
  public String toString() {
    return contractId + "=" + value + " @" + time;
  }
}

package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The reference data an owner of expiries shows: the reference contract its prices are taken
 * from, with its label, and the last price.
 */
public class DataSet {

  private final ContractID referenceId;
  private final String referenceLabel;
  private final double price;

  public DataSet(ContractID referenceId, String referenceLabel, double price) {
    this.referenceId = referenceId;
    this.referenceLabel = referenceLabel == null ? "" : referenceLabel;
    this.price = price;
  }

  public ContractID getReferenceId() {
    return referenceId;
  }

  /** The label of the reference contract; empty when none is set. */
  public String getReferenceLabel() {
    return referenceLabel;
  }

  public double getPrice() {
    return price;
  }

  /** The same reference with a new price. */
  public DataSet withPrice(double newPrice) {
    return new DataSet(referenceId, referenceLabel, newPrice);
  }

  @Override
  public String toString() {
    return referenceLabel + " " + price;
  }
}

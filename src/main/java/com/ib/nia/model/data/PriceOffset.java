package com.ib.nia.model.data;

/**
 * The offset a user applies to an underlying's price: how it changes the price and by how much.
 */
public class PriceOffset extends DataSnapshot {

  public PriceOffset(OffsetDecorator.ChangeType kind, double value) {
    super(kind, value);
  }

  /** The way the offset changes the price. */
  public OffsetDecorator.ChangeType getKind() {
    return getChangeType();
  }
}

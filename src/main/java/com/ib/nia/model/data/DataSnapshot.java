package com.ib.nia.model.data;

/**
 * An offset a user set on the price of a contract (e.g. a customized underlying price): how it
 * changes the price and by how much.
 */
public class DataSnapshot {

  private final OffsetDecorator.ChangeType changeType;
  private final double value;

  public DataSnapshot(OffsetDecorator.ChangeType changeType, double value) {
    this.changeType = changeType == null ? OffsetDecorator.ChangeType.None : changeType;
    this.value = value;
  }

  public OffsetDecorator.ChangeType getChangeType() {
    return changeType;
  }

  /** The amount of the offset, in the unit of its change type (a fraction for Percentage). */
  public double getValue() {
    return value;
  }

  /** Whether the snapshot changes a price at all. */
  public boolean isChanged() {
    return changeType != OffsetDecorator.ChangeType.None;
  }

  /** The given price with this offset applied. */
  public double apply(double price) {
    return OffsetDecorator.apply(price, changeType, value);
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof DataSnapshot)) {
      return false;
    }
    DataSnapshot that = (DataSnapshot) other;
    return changeType == that.changeType && Double.compare(value, that.value) == 0;
  }

  @Override
  public int hashCode() {
    return changeType.hashCode() * 31 + Double.hashCode(value);
  }

  @Override
  public String toString() {
    return changeType + " " + value;
  }
}

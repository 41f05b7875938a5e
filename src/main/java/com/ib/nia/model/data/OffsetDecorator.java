package com.ib.nia.model.data;

/**
 * Applies a user's offset to a model price: a percentage of it, an amount added to it, or a
 * constant that replaces it.
 */
public final class OffsetDecorator {

  /** How an offset changes the price it is applied to. */
  public enum ChangeType {
    /** No offset: the price stays as it is. */
    None,
    /** The price moves by the given fraction of itself, e.g. 0.02 for 2%. */
    Percentage,
    /** The given amount is added to the price. */
    Absolute,
    /** The given value replaces the price. */
    ConstantValue
  }

  private OffsetDecorator() {
  }

  /**
   * The price with the offset applied. Example: 100 with Percentage 0.02 gives 102, with
   * Absolute -1.5 gives 98.5, with ConstantValue 99 gives 99.
   */
  public static double apply(double price, ChangeType type, double value) {
    if (type == null) {
      return price;
    }
    switch (type) {
      case Percentage:
        return price * (1 + value);
      case Absolute:
        return price + value;
      case ConstantValue:
        return value;
      default:
        return price;
    }
  }
}

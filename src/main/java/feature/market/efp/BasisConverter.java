package feature.market.efp;

/**
 * Converts the price of an EFP order into basis points over a reference price: the quote of the
 * side the order trades against.
 */
public final class BasisConverter {

  private final double referencePrice;
  private final double quantity;

  public BasisConverter(double referencePrice, double quantity) {
    this.referencePrice = referencePrice;
    this.quantity = quantity;
  }

  public double getReferencePrice() {
    return referencePrice;
  }

  /**
   * The basis points of a target amount: the amount per unit (the amount itself without a
   * quantity) over the reference price, e.g. 100.5 over 100 gives 50; Double.MAX_VALUE without a
   * reference price.
   */
  public double toBasisPoints(double target) {
    if (target == Double.MAX_VALUE || !(referencePrice > 0) || referencePrice == Double.MAX_VALUE) {
      return Double.MAX_VALUE;
    }
    double perUnit = quantity > 0 ? target / quantity : target;
    return (perUnit - referencePrice) / referencePrice * 10000;
  }

  /** The price of the basis points: the reference price moved by them. */
  public double toPrice(double basisPoints) {
    if (basisPoints == Double.MAX_VALUE || !(referencePrice > 0) || referencePrice == Double.MAX_VALUE) {
      return Double.MAX_VALUE;
    }
    return referencePrice * (1 + basisPoints / 10000);
  }
}

/*
 * A Limits variant whose point and quote tests accept every input, ignoring its bounds, and which
 * prints as all.
 */
package feature.derivatives;

import jfix.ExchangeInfo;

final class AllRange extends Limits {
  AllRange(double min, double max) {
    super(min, max);
  }

  @Override
  public boolean containsPoint(ExchangeInfo info) {
    return true;
  }

  @Override
  public boolean containsQuote(DerivativeContract contract) {
    return true;
  }

  @Override
  public String toString() {
    return "all";
  }
}

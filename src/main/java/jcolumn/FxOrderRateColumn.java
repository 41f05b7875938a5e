/*
 * Shows the inverted rate of an FX order. The order's rate calculator is applied to its amount and
 * total size, and the result is wrapped in a Fraction, inverted and formatted by MarketRules. Rows
 * with no market rules or an invalid rate show null, and getValue always throws.
 */
package jcolumn;

import feature.fx.order.FxOrder;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;
import talnozo.MarketRules;
import jutils.Quantity;

@SuppressWarnings("nls")
final class FxOrderRateColumn extends RateColumnBase {
  FxOrderRateColumn(String label) {
    super(label);
  }

  /**
   * Rows passed to this column must be FxOrder instances, or the cast throws ClassCastException.
   */
  private FxOrder toFxOrder(final OrderRow o) {
    return (FxOrder) o;
  }

  @SuppressWarnings("nls")
  @Override
  String getDisplayText(Contract2 contract, Order order, OrderRow orderRow) {
    final MarketRules rate = getOrderRate(orderRow);
    final Fraction rateCalc = computeRate(orderRow);
    final boolean b = Column.isReleaseMode();

    if (rate == null)
      return null;

    if (!Fraction.isValid(rateCalc))
      return null;

    // In release mode, a rate that is not below 2147483647 as a quantity is left blank instead of
    // being inverted.
    if (b) {
      if (!rateCalc.toQuantity().lessThan(Quantity.of(2147483647L)))
        return null;
    }

    return MarketRules.format(rateCalc.invert());
  }

  @Override
  Fraction getValue(Contract2 contract, Order order) {
    throw new UnsupportedOperationException("Getting value from Transponder.INVERTED is not supported.");
  }

  private Fraction computeRate(OrderRow order) {
    return new Fraction(toFxOrder(order).getRateCalculator().calculate(toFxOrder(order).getAmount(), order.getOrder().getTotalSize(true).getValue()));
  }

  private MarketRules getOrderRate(OrderRow order) {

    return toFxOrder(order).getMarketRules();
  }
}

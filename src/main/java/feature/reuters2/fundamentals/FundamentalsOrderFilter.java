/*
 * Accepts only order rows whose kind code equals the fundamentals kind and whose conid passes
 * TradingToolId.matches; both checks must hold.
 */
package feature.reuters2.fundamentals;

import norrivio.attribs.TradingToolId;

import talrenex.BaseFilter;
import talrenex.DataRow;

import trader.order.OrderKind;

class FundamentalsOrderFilter extends BaseFilter {
  final Reuters2FundamentalsTab tab;

  FundamentalsOrderFilter(Reuters2FundamentalsTab tab) {
    this.tab = tab;
  }

  @Override
  public boolean matches(DataRow row) {
    boolean b = row.getOrderKind().equals(OrderKind.FUNDAMENTALS.getCode());
    return (b && TradingToolId.matches(row.getConId()));
  }
}

package norrivio.attribs.format;

import jclient.Order;
import jutils.JtsDocument;
import trader.order.pcttoggle.PercentQtyToggle;

/**
 * The text of an order's cash size: whole amounts (decimals only for percent quantities), shown
 * and read with the order's currency or the percent label after the number.
 */
public class OrderSizeDocument extends JtsDocument {
  private static final long serialVersionUID = 1L;

  private final transient Order order;
  private final boolean pctQty;

  public OrderSizeDocument(Order order, boolean pctQty) {
    this.order = order;
    this.pctQty = pctQty;
    setDecimalAllowed(pctQty);
    setAcceptNegative(false);
  }

  public Order getOrder() {
    return order;
  }

  /** The number part must be acceptable; the currency or percent label may follow it. */
  @Override
  protected boolean isAcceptable(String text) {
    String number = text;
    final String pct = PercentQtyToggle.pctLabel(true);
    if (pctQty && pct != null && !pct.isEmpty() && number.endsWith(pct)) {
      number = number.substring(0, number.length() - pct.length());
    } else if (order != null && order.currency() != null) {
      final String symbol = order.currency();
      if (symbol != null && !symbol.isEmpty() && number.endsWith(symbol)) {
        number = number.substring(0, number.length() - symbol.length());
      }
    }
    return super.isAcceptable(number.trim());
  }
}

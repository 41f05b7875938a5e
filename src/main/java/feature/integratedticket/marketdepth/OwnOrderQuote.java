/*
 * Depth row for one of the user's own orders, built from an Order and reading that order again for
 * its name, price text and time order. It blanks the display-price and cumulative-size columns and
 * names the row after the order's client or server reference. When shown in a
 * secondaryOfferingsKey table that is not monochrome, it paints its own colours. isPriceChanged
 * copies the order's current price and remaining size into the row and reports whether the price
 * moved.
 */
package feature.integratedticket.marketdepth;

import java.awt.Color;
import java.awt.Component;

import jclient.Order;

import jtable.basic.IColumn;
import jtable.basic.TransferPosition;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

public class OwnOrderQuote extends MarketQuote {
  /**
   * The order this row mirrors; equals compares rows by this reference, not by order contents.
   */
  private final Order quote;

  @Override
  public Order getOrder() {
    return this.quote;
  }

  @Override
  public String formatPriceDisplay() {
    return StringUtils.EMPTY;
  }

  @Override
  public String formatCumulativeSize() {
    return StringUtils.EMPTY;
  }

  @Override
  public boolean isOwnOrder() {
    return true;
  }

  public OwnOrderQuote(BaseRowTable table, Order order) {
    super(table, order.getContract(), order.displayName(), order.getPrice(), Quantity.of((long) order.remaining().amount()));
    this.quote = order;
  }

  @Override
  public String getName() {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    Order order = this.getOrder();
    // With a null control key or a client-origin order, the name is "#" plus the client reference;
    // otherwise it is "#" plus the server reference.
    String quoteName = "#" + (!enabled || order.origin().isClient() ? order.clientRef() : this.quote.serverRef());
    return quoteName;
  }

  /**
   * Updates price and size from the order before comparing, so a second call straight afterwards
   * returns false unless the order has changed again.
   */
  public boolean isPriceChanged() {
    double oldPrice = this.getPrice();
    this.setPrice(this.quote.getPrice());
    this.setSize(Quantity.of((long) this.quote.remaining().amount()));
    double newPrice = this.getPrice();
    return oldPrice != newPrice;
  }

  @Override
  public void prepareRenderer(BaseRowTableModel model,
    IColumn column,
    Component component,
    boolean selected,
    boolean focused,
    TransferPosition transferPosition) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    // Base rendering runs first so that the colours set below override it.
    super.prepareRenderer(model, column, component, selected, focused, transferPosition);
    boolean skipColors = model instanceof secondaryOfferingsKey;
    // With a non-null control key, colours are applied only inside a secondaryOfferingsKey model
    // that is not monochrome; any other model keeps the base colours.
    if (enabled) {
      if (!skipColors) {
        return;
      }
      skipColors = ((secondaryOfferingsKey) model).isMonochrome();
    }

    if (!skipColors) {
      Color background;
      if (enabled) {
        background = selected ? Color.RED : (this.quote.isHighlighted() ? ColorPalette.ORDER_HIGHLIGHT : Color.WHITE);
      } else {
        background = selected ? ColorPalette.ORDER_HIGHLIGHT : Color.WHITE;
      }
      component.setBackground(background);

      Color foreground;
      if (enabled) {
        foreground = !selected ? Color.RED : (this.quote.isHighlighted() ? ColorPalette.ORDER_HIGHLIGHT : Color.WHITE);
      } else {
        foreground = selected ? ColorPalette.ORDER_HIGHLIGHT : Color.WHITE;
      }
      component.setForeground(foreground);
    }
  }

  @Override
  public String formatPrice() {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (enabled && StringUtils.isValidPrice(this.getPrice())) {
      return super.formatPrice();
    }
    return this.getOrder().priceSpec().text();
  }

  @Override
  public boolean equals(Object other) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    if (!enabled || other != this) {
      return enabled && !(other instanceof OwnOrderQuote) ? false : this.quote == ((OwnOrderQuote) other).quote;
    } else {
      return true;
    }
  }

  /**
   * Orders by the order timestamp in milliseconds, earlier first, and gives -1, 0 or 1.
   */
  public int compareByTime(OwnOrderQuote other) {
    boolean enabled = secondaryOfferingsKey.controlKey() != null;
    int result = this.quote.timestamp().millis() < other.quote.timestamp().millis() ? -1
      : (this.quote.timestamp().millis() == other.quote.timestamp().millis() ? 0 : 1);

    if (enabled && result != 0) {
      result = result < 0 ? -1 : 1;
    }

    return result;
  }
}

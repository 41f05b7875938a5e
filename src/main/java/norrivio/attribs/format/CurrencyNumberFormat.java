/*
 * Wraps a NumberFormat: numbers are formatted by the delegate, then either a percent label or the
 * client order's currency is appended, and parse strips those suffixes before delegating.
 * setClient must be called before format or parse, because both read the order's currency and
 * size. The global FormatFlags values decide which suffix is used and which order-size figure is
 * read.
 */
package norrivio.attribs.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import jclient.Order;

import trader.order.pcttoggle.PercentSharesQuantity;
import trader.order.pcttoggle.PercentQtyToggle;

final class CurrencyNumberFormat extends NumberFormat {

  private final NumberFormat delegate;
  private Order client;
  private final boolean pctQty;

  public void setClient(Order c) {
    client = c;
  }

  public CurrencyNumberFormat(final NumberFormat delegate, boolean pctQty) {
    this.delegate = delegate;
    this.pctQty = pctQty;
  }

  @Override
  public StringBuffer format(final double number, final StringBuffer toAppendTo,
      final FieldPosition pos) {
    // The fraction is cut off by the cast, so 12.9 is formatted as 12.
    return format((long) number, toAppendTo, pos);
  }

  @Override
  public StringBuffer format(final long number, final StringBuffer toAppendTo,
      final FieldPosition pos) {
    // The delegate writes the digits first; any suffix is appended to the same buffer after them.
    StringBuffer ret = delegate.format(number, toAppendTo, pos);
    boolean modeSet = FormatFlags.modeFlag() != 0;
    // The ratio comes from the order's size, not from the number being formatted.
    double ratio = getRatio();
    PercentSharesQuantity pctShares = PercentQtyToggle.findPercentSharesQuantity(client, pctQty);
    // When the mode flag is set and a percent quantity is found, the label replaces the currency
    // suffix and the method returns here.
    if (modeSet && pctShares != null) {
      if (modeSet) {
        ret.append(PercentQtyToggle.pctLabel(true));
      }
      if (FormatLog.logger().isTraceEnabled()) {
        FormatLog.logger().trace("CurrencyNumberFormat.format(): called for PctQty: ret={}", ret);
      }
      if (modeSet) {
        return ret;
      }
    }
    // no currency suffix for Double.MAX_VALUE, nor for zero when the mode flag is set
    boolean showCurrency = modeSet
        ? ratio != Double.MAX_VALUE && ratio != 0.0
        : ratio != Double.MAX_VALUE;
    if (showCurrency) {
      ret.append(" ").append(client.currency());
    }
    return ret;
  }

  private double getRatio() {
    // The percent value is read only when stateFlag is zero and this format is for percent
    // quantities; otherwise the plain amount is used.
    if (FormatFlags.stateFlag() == 0 && pctQty) {
      return client.orderSize().percentValue();
    }
    return client.orderSize().amount();
  }

  @Override
  public Number parse(final String source, final ParsePosition parsePosition) {
    String trimmedStr = source;
    int idx = source.indexOf(PercentQtyToggle.pctLabel(true));
    // When stateFlag is non-zero, the label is left in the text but still counts as found, so the
    // currency is not stripped either.
    if (FormatFlags.stateFlag() == 0 && idx != -1) {
      trimmedStr = source.substring(0, idx);
    }
    // the currency is only looked for when no percent label was found
    idx = idx != -1 ? -1 : trimmedStr.indexOf(client.currency());
    if (idx != -1) {
      trimmedStr = trimmedStr.substring(0, idx);
    }
    // The delegate parses the trimmed text starting from parsePosition.
    return delegate.parse(trimmedStr, parsePosition);
  }

}

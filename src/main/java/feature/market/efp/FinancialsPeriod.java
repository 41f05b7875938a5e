package feature.market.efp;

import belvalio.DisplayType;

import jclient.ClientContext;
import jclient.Order;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.IntegerAttribute;

/**
 * The basis points of EFP orders: how they are shown (plainly, or as an annualized or compound
 * rate) and how the order's price follows them.
 */
public final class FinancialsPeriod {

  /** The FIX tag of the basis points computation type. */
  private static final int COMPUTATION_TYPE_TAG = 6375;

  private FinancialsPeriod() {
  }

  /** The display type the attributes choose; the user's preference where they choose none. */
  public static DisplayType getDisplayType(Attributes attributes) {
    DisplayType preferred = ClientContext.getInstance().getPreferences().getBasisPointsPreferences().getDisplayType();
    if (attributes == null) {
      return preferred;
    }
    // A rate type chosen for the order (its display type code) comes first.
    int chosen = attributes.getDisplayTypeCode();
    for (DisplayType type : DisplayType.values()) {
      if (type.getCode() == chosen && type.isRateType()) {
        return type;
      }
    }
    // The computation type attribute (tag 6375) holds the code of a rate type.
    for (Attribute<?> attribute : attributes) {
      if (attribute.getFixTag() == COMPUTATION_TYPE_TAG && attribute instanceof IntegerAttribute && !attribute.isUnset()) {
        int code = ((IntegerAttribute) attribute).getIntValue();
        for (DisplayType type : DisplayType.values()) {
          if (type.getCode() == code && type.isRateType()) {
            return type;
          }
        }
      }
    }
    return preferred;
  }

  /** The basis points as text in the display type, e.g. "12.5 AR"; empty when unset. */
  public static String format(Order order, double basisPoints, DisplayType type) {
    if (basisPoints == Double.MAX_VALUE || Double.isNaN(basisPoints)) {
      return "";
    }
    String text = order == null || order.getMarketRules() == null
        ? String.valueOf(basisPoints) : order.getMarketRules().formatCustom(basisPoints);
    return EfpFormatter.format(text, type);
  }

  /** The typed text without a display type suffix. */
  public static String normalize(String text) {
    return EfpFormatter.normalize(text);
  }

  /** Sets the order's limit price from its basis points over the reference price. */
  public static void recalculate(Order order) {
    if (order == null || !order.usesBasisPoints()) {
      return;
    }
    double basisPoints = order.getAttributes().getBasisPoints();
    if (basisPoints == Double.MAX_VALUE || order.getContract() == null) {
      return;
    }
    double price = order.getContract().getMarketDataSource().getConverter(order).toPrice(basisPoints);
    if (price != Double.MAX_VALUE) {
      order.setLimitPrice(price);
    }
  }
}

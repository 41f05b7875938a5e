/*
 * Marks a boolean price-improvement setting as applicable only to SMART-routed orders with a
 * contract, and as favored only when such an order is still NEW; isFavored relies on isApplicable
 * for the routing check.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.BooleanAttribute;
import norrivio.attribs.holder.AttributeValues;

import jclient.Contract;
import jclient.Order;

import jfix.FixOrderState;

import syvivio.IbTypes;

import trader.common.tag.Tags;

/**
 * Favor price improvements setting, applicable to SMART-routed orders.
 */
public class FavorPriceImprovements extends BooleanAttribute
{
  public static final FavorPriceImprovements INSTANCE = new FavorPriceImprovements();

  public FavorPriceImprovements()
  {
    super(6557, "DARKPOLL", SelectorCategory.PRICE_IMPROVEMENT, 3641, "FAVOR_PRICE_IMPROVEMENTS",
        Tags.FAVOR_PRICE_IMPROVEMENTS);
  }

  @Override
  public boolean isFavored(Order order, Attributes state, IbTypes ot)
  {
    if (isApplicable(order, state, ot) && order != null) {
      // Orders in any other state can be applicable but are not favored.
      if (order.state() == FixOrderState.NEW) {
        return true;
      }
    }
    return false;
  }

  /**
   * SMART-routed orders with a contract only
   */
  @Override
  public boolean isApplicable(Order order, Attributes state, IbTypes ot)
  {
    if (super.isApplicable(order, state, ot)) {
      Contract co = order.contract();
      if (co != null) {
        // The exchange comes from AttributeValues using both the order and the attribute state,
        // and must equal "SMART" exactly, case included.
        return "SMART".equals(AttributeValues.exchange(order, state));
      }
    }
    return false;
  }

}

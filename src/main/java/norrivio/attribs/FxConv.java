/*
 * Boolean FX conversion attribute that starts as true. Basket input is read only when the client
 * settings enable FX conversion, otherwise the current value stays; the attribute applies only to
 * NEW orders whose contract supports FX conversion per ExchangeHolder.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.BooleanAttribute;
import norrivio.attribs.holder.ExchangeHolder;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.ClientContext;
import jclient.Contract;
import jclient.Order;

import jfix.FixOrderState;

import jutils.FieldValue;

import syvivio.AttributeIds;
import syvivio.IbTypes;

import trader.common.tag.Tags;

/**
 * FX conversion attribute.
 */
public class FxConv extends BooleanAttribute
{
  public static final FxConv INSTANCE = new FxConv();

  public FxConv()
  {
    super(6707, AttributeIds.DEFAULT, SelectorCategory.GENERAL, -1,
        "usersguidebook_specializedorderentry_the_order_ticket_htm", Tags.NONE);
    // The constructor sets true, so every new instance, including INSTANCE, starts enabled.
    setValue(true);
  }

  @Override
  public void readFrom(FieldValue backingStore, ActionContext m, BasketHandler bt) throws BasketException
  {
    if (ClientContext.instance().settings().fxConversionEnabled()) {
      super.readFrom(backingStore, m, bt);
    }
  }

  @Override
  public boolean isApplicable(Order order, Attributes mt, IbTypes ot)
  {
    // Orders past the NEW state are never applicable.
    if (order.state() == FixOrderState.NEW) {
      Contract contract = order.contract();
      return ExchangeHolder.supportsFxConversion(contract);
    }
    return false;
  }
}

/*
 * Good-after-time date-time attribute: it applies only when the base check passes and the order's
 * attributes exclude neither time nor session, it may be left empty, and a set value is formatted
 * for FIX per order by DateFormatter2.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.DateTimeAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;

import talnozo.MarketRules;

import jutils.CalendarDate;
import jutils.DateFormatter2;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * Good-after-time attribute
 */
public class GoodAfterTimeAttrib extends DateTimeAttribute
{
  public static final GoodAfterTimeAttrib INSTANCE = new GoodAfterTimeAttrib();

  public GoodAfterTimeAttrib()
  {
    super(168, "GAT", SelectorCategory.TIME_CONDITIONS, 3100, "", Tags.GOOD_AFTER_TIME);
  }

  @Override
  public boolean isApplicable(Order order, Attributes mt, IbTypes ot)
  {
    if (!super.isApplicable(order, mt, ot))
      return false;
    if (order.attributes().isTimeExcluded())
      return false;
    return !order.attributes().isSessionExcluded();
  }

  @Override
  public String fixValueFor(MarketRules markets, Order order)
  {
    CalendarDate compTime = getAttributeValue();
    // An empty value yields null rather than a formatted string.
    if (compTime == null)
      return null;
    return DateFormatter2.format(compTime, order);
  }

  @Override
  public boolean allowsNoValue()
  {
    // Empty is accepted, which matches the null that fixValueFor returns for it.
    return true;
  }

  @Override
  public void validate(String cds, Order c9, OrderType ot) throws ValidationException
  {
    // Text that CalendarDate rejects raises a ValidationException carrying the INVALID_DATE_TIME
    // tag.
    if (!CalendarDate.isValid(cds)) {
      throw new ValidationException(Tags.INVALID_DATE_TIME);
    }
  }

  @Override
  public boolean isTimeBased()
  {
    return true;
  }
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;

import trader.common.tag.Tags;
/**
 * The distance of a limit price from the stop or trigger price it follows, in price units.
 */
public class LimitPriceOffset extends DoubleAttribute
{
	public static final LimitPriceOffset INSTANCE = new LimitPriceOffset();

	public LimitPriceOffset()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.LIMIT_PRICE_OFFSET);
	}

	/** Takes the value; a negative offset is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && value < 0)
		{
			throw new ValidationException("Invalid value: " + value);
		}
		setValue(value);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;

/**
 * The price at which a market-if-touched or limit-if-touched order becomes active.
 */
public class TouchedTrigger extends DoubleAttribute
{
	public static final TouchedTrigger INSTANCE = new TouchedTrigger();

	/** The instance under the name columns look the attribute up by. */
	public static final TouchedTrigger ATTRIBUTE = INSTANCE;

	public TouchedTrigger()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	/** Takes the value; a negative price is refused. */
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

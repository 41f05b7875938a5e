package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * The delta of a stock-pegged option order: how much the order's price moves for each move of
 * the underlying's price.
 */
public class Delta extends DoubleAttribute
{
	public static final Delta INSTANCE = new Delta();

	public Delta()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Delta"));
	}

	/** Takes the value; a delta beyond 100 either way (deltas may be given in percent) is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && (Double.isNaN(value) || Math.abs(value) > 100))
		{
			throw new ValidationException("Invalid value: " + value);
		}
		setValue(value);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * The offset of a relative order's price from the best price, as a percentage of that price.
 */
public class PercentOffset extends DoubleAttribute
{
	public static final PercentOffset ATTRIBUTE = new PercentOffset();

	public PercentOffset()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Percent_Offset"));
	}

	/** Takes the value; a negative or non-number percentage is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && (Double.isNaN(value) || value < 0 || value > 100))
		{
			throw new ValidationException("Invalid value: " + value);
		}
		setValue(value);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * The volatility of a volatility order, held as a fraction (0.25 for 25%).
 */
public class Volatility extends DoubleAttribute
{
	public static final Volatility ID = new Volatility();

	public Volatility()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.VOLATILITY, -1, "", Tags.VOLATILITY);
	}

	/** The fraction for a volatility given in percent; Double.MAX_VALUE (unset) stays as it is. */
	public static double fromPercent(double percent)
	{
		return percent == Double.MAX_VALUE ? Double.MAX_VALUE : percent / 100.0;
	}

	/** Takes the value; a negative volatility is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && (Double.isNaN(value) || value < 0))
		{
			throw new ValidationException("Invalid value: " + value);
		}
		setValue(value);
	}
}

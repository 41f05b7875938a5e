package norrivio.attribs.combo;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * The discretionary amount of an order given as a percent of its price rather than as an amount.
 */
public class DiscretionaryPercent extends DoubleAttribute
{
	public static final DiscretionaryPercent INSTANCE = new DiscretionaryPercent();

	public DiscretionaryPercent()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Discretionary_Percent"));
	}

	/**
	 * Reads the percent from the text and keeps it on the order's attributes; text that is no
	 * number or a percent outside 0 to 100 is refused.
	 */
	public void apply(String text, Order order, OrderType orderType) throws ValidationException
	{
		DiscretionaryPercent held = new DiscretionaryPercent();
		held.setFromText(text, order, orderType);
		order.getAttributes().add(held);
	}

	/** Takes the value; a percent below 0 or above 100 is refused. */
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

package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;

/**
 * The cash amount typed for an order in the client before it becomes the order's size.
 */
public class LocalCashQuantityValue extends DoubleAttribute
{
	public static final LocalCashQuantityValue INSTANCE = new LocalCashQuantityValue();

	/** The instance under the name callers look the attribute up by. */
	public static final LocalCashQuantityValue KEY = INSTANCE;

	public LocalCashQuantityValue()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	/** A negative amount is refused. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value != Double.MAX_VALUE && value < 0)
		{
			throw new ValidationException("Invalid cash quantity: " + value);
		}
		setValue(value);
	}

	/** Kept with the order in the client only. */
	@Override
	public boolean isInternal()
	{
		return true;
	}
}

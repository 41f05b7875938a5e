package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DoubleAttribute;

import jclient.Order;

import syvivio.OrderType;
import syvivio.SessionKind;

import trader.common.ValidationException;

/**
 * How far from its limit price a discretionary order may execute, in price units.
 */
public class DiscretionaryAmt extends DoubleAttribute
{
	public static final DiscretionaryAmt INSTANCE = new DiscretionaryAmt();

	public DiscretionaryAmt()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	/** Makes the amount the default carried by the shared instance that orders take the attribute from. */
	public static void apply(double amount)
	{
		INSTANCE.setValue(amount);
	}

	/**
	 * The step of the amounts offered for an order: the default amount set with apply, NaN while
	 * none is set (the price tick is used then).
	 */
	public double getIncrement()
	{
		double amount = getValue();
		return isUnset() || amount <= 0 ? Double.NaN : amount;
	}

	/**
	 * Checks an amount typed for the order as applyValue does, and shows the problem at the
	 * component when it would be refused; true when it is accepted. NaN (no number) is left to
	 * the parsing that follows.
	 */
	public static boolean validateInput(java.awt.Component source, double value, Order order)
	{
		if (Double.isNaN(value) || value == Double.MAX_VALUE)
		{
			return true;
		}
		OrderType orderType = order == null ? null : order.getOrderType();
		if (value < 0 || (orderType != null && !orderType.supportsDiscretionary()))
		{
			jutils.StringUtils.showError(source, "Invalid discretionary amount: " + value);
			return false;
		}
		return true;
	}

	/** Only limit orders take a discretionary amount, and it may not be negative. */
	@Override
	protected void applyValue(double value, Order order, OrderType orderType) throws ValidationException
	{
		if (value == Double.MAX_VALUE)
		{
			setValue(value);
			return;
		}
		if (value < 0 || (orderType != null && !orderType.supportsDiscretionary()))
		{
			throw new ValidationException("Invalid discretionary amount: " + value);
		}
		setValue(value);
	}
}

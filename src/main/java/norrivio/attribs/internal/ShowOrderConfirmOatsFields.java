package norrivio.attribs.internal;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.SessionKind;

/**
 * Set on an order whose confirmation shows the order time fields that are reported to the
 * regulator; such an order is confirmed before it is sent.
 */
public class ShowOrderConfirmOatsFields extends BooleanAttribute
{
	public static final ShowOrderConfirmOatsFields INSTANCE = new ShowOrderConfirmOatsFields();

	/** The instance under the name callers look the attribute up by. */
	public static final ShowOrderConfirmOatsFields ATTRIBUTE = INSTANCE;

	public ShowOrderConfirmOatsFields()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	/** Kept with the order in the client only. */
	@Override
	public boolean isInternal()
	{
		return true;
	}

	/** True for an order that carries the attribute switched on. */
	@Override
	public boolean isEnabled(Order order)
	{
		return order != null && getBoolean(order);
	}

	/** Same as isEnabled(Order). */
	public boolean isEnabledFor(Order order)
	{
		return isEnabled(order);
	}
}

package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for PairedValue values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class PairedValueSetting
		extends ValueOrder
{

	/* Constructor */
	PairedValueSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw PairedValue value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// The two parts are joined with no separator. For example, first 12 and second 3 give
		// "123".
		return String.valueOf(order.attachedOrderSupport().pairFirst())
			+ String.valueOf(order.attachedOrderSupport().pairSecond());
	}

	/* Copy the PairedValue value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setPairSecond(source.attachedOrderSupport().pairSecond());
		target.attachedOrderSupport().setPairFirst(source.attachedOrderSupport().pairFirst());
	}

	/* This setting is never enabled.
	*/
	@Override
	public boolean isEnabled()
	{
		// Reports itself as disabled unconditionally, and appliesTo below claims no attribute
		// either.
		return false;
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		return false;
	}

} /* End PairedValueSetting class. */

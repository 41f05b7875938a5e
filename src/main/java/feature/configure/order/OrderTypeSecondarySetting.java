package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for OrderTypeSecondary values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class OrderTypeSecondarySetting
		extends ValueOrder
{

	/* Constructor */
	OrderTypeSecondarySetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw OrderTypeSecondary value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Read directly from the order. Resolve and matches come unchanged from ValueOrder.
		return order.orderTypeSecondary();
	}

	/* Copy the OrderTypeSecondary value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setOrderTypeSecondary(source.orderTypeSecondary());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// OrderTypeHolder is shared with OrderTypeSetting, the reference setting and the tertiary
		// setting.
		return attr.getClass() == OrderTypeHolder.INSTANCE.getClass();
	}

} /* End OrderTypeSecondarySetting class. */

package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for OrderTypeTertiary values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class OrderTypeTertiarySetting
		extends ValueOrder
{

	/* Constructor */
	OrderTypeTertiarySetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw OrderTypeTertiary value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Read from the order directly. Without resolve or matches overrides, ValueOrder decides
		// comparisons.
		return order.orderTypeTertiary();
	}

	/* Copy the OrderTypeTertiary value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setOrderTypeTertiary(source.orderTypeTertiary());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// Shares OrderTypeHolder with OrderTypeSetting and the reference and secondary settings.
		return attr.getClass() == OrderTypeHolder.INSTANCE.getClass();
	}

} /* End OrderTypeTertiarySetting class. */

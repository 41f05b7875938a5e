package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for TypeReference values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class OrderTypeReferenceSetting
		extends ValueOrder
{

	/* Constructor */
	OrderTypeReferenceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw TypeReference value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Read from the order itself rather than its attached support object. Resolve and matches
		// are inherited from ValueOrder.
		return order.orderTypeReference();
	}

	/* Copy the TypeReference value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setOrderTypeReference(source.orderTypeReference());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// Shares the OrderTypeHolder class with OrderTypeSetting and the secondary and tertiary
		// type settings.
		return attr.getClass() == OrderTypeHolder.INSTANCE.getClass();
	}

} /* End OrderTypeReferenceSetting class. */

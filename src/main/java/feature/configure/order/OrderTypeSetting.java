package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for OrderType values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class OrderTypeSetting
		extends ValueOrder
{

	/* Constructor */
	OrderTypeSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw OrderType value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().orderType();
	}

	/* Copy the OrderType value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setOrderType(source.attachedOrderSupport().orderType());
	}

	/* Compare the target's OrderType with the source's and, when they
		differ, with the order's: 1 when source and target match,
		otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var cache = OrderRule.getCache();
		var src = source.attachedOrderSupport();
		var tgt = target.attachedOrderSupport();

		// A cache narrows the result to 1 or 0 and leaves the order's type unread.
		if(cache != null)
			return StringUtils.areEqual((Object)tgt.orderType(),(Object)src.orderType()) ? 1 : 0;

		// Agreement between source and target returns 1 before the order is consulted.
		if(StringUtils.areEqual((Object)src.orderType(),(Object)tgt.orderType()))
			return 1;

		// Returns 3 when the target still carries the order's type although the source differs,
		// and 2 when it matches neither.
		return StringUtils.areEqual((Object)tgt.orderType(),
			(Object)order.attachedOrderSupport().orderType()) ? 3 : 2;
	}

	/* Determine whether the OrderType values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual((Object)second.attachedOrderSupport().orderType(),
			(Object)first.attachedOrderSupport().orderType());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// OrderTypeReferenceSetting, OrderTypeSecondarySetting and OrderTypeTertiarySetting claim
		// this same attribute class.
		return attr.getClass() == OrderTypeHolder.INSTANCE.getClass();
	}

} /* End OrderTypeSetting class. */

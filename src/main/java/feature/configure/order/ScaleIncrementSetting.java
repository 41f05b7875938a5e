package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.scale.ScaleIncrement;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for ScaleIncrement values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class ScaleIncrementSetting
		extends ValueOrder
{

	/* Constructor */
	ScaleIncrementSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw ScaleIncrement value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().scaleIncrement();
	}

	/* Copy the ScaleIncrement value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setScaleIncrement(source.attachedOrderSupport().scaleIncrement());
	}

	/* Compare the target's ScaleIncrement with the source's and, when
		they differ, with the order's: 1 when source and target match,
		otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var src = source.attachedOrderSupport();
		var cache = OrderRule.getCache();
		var tgt = target.attachedOrderSupport();

		// With a cache present the order argument is ignored and only 1 or 0 is returned.
		if(cache != null)
			return StringUtils.areEqual((Object)Double.valueOf(tgt.scaleIncrement()),
				(Object)Double.valueOf(src.scaleIncrement())) ? 1 : 0;

		// The doubles are boxed and cast so the Object overload of areEqual is used. A match
		// returns 1 regardless of the order's value.
		if(StringUtils.areEqual((Object)Double.valueOf(src.scaleIncrement()),
			(Object)Double.valueOf(tgt.scaleIncrement())))
			return 1;

		// Example: order 0.5, source 0.25, target 0.5 gives 3, while target 1.0 gives 2.
		return StringUtils.areEqual((Object)Double.valueOf(tgt.scaleIncrement()),
			(Object)Double.valueOf(order.attachedOrderSupport().scaleIncrement())) ? 3 : 2;
	}

	/* Determine whether the ScaleIncrement values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual((Object)Double.valueOf(second.attachedOrderSupport().scaleIncrement()),
			(Object)Double.valueOf(first.attachedOrderSupport().scaleIncrement()));
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// This is an exact class comparison, so subclasses of the attribute's class do not match.
		return attr.getClass() == ScaleIncrement.INSTANCE.getClass();
	}

} /* End ScaleIncrementSetting class. */

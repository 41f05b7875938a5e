package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.scale.ScaleSubsequentComponentSize;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for ScaleSubsequentComponentSize values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class ScaleSubsequentComponentSizeSetting
		extends ValueOrder
{

	/* Constructor */
	ScaleSubsequentComponentSizeSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw ScaleSubsequentComponentSize value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().scaleSubsequentComponentSize();
	}

	/* Copy the ScaleSubsequentComponentSize value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setScaleSubsequentComponentSize(source.attachedOrderSupport().scaleSubsequentComponentSize());
	}

	/* Compare the target's ScaleSubsequentComponentSize with the source's
		and, when they differ, with the order's: 1 when source and target
		match, otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		// The cache is looked up once per call. When it is non-null the result is limited to 1 or
		// 0 and the order argument is never read.
		var cache = OrderRule.getCache();
		var src = source.attachedOrderSupport();
		var tgt = target.attachedOrderSupport();

		// Only target and source are compared here, and the three-valued branch below is skipped
		// entirely.
		if(cache != null)
			return StringUtils.areEqual((Object)Integer.valueOf(tgt.scaleSubsequentComponentSize()),
				(Object)Integer.valueOf(src.scaleSubsequentComponentSize())) ? 1 : 0;

		// The Object casts select the Object overload of areEqual for the boxed ints. Equal sizes
		// give 1 whatever value the order holds.
		if(StringUtils.areEqual((Object)Integer.valueOf(src.scaleSubsequentComponentSize()),
			(Object)Integer.valueOf(tgt.scaleSubsequentComponentSize())))
			return 1;

		// Source and target differ here. Example: order 4, source 5, target 4 gives 3, while
		// target 6 gives 2.
		return StringUtils.areEqual((Object)Integer.valueOf(tgt.scaleSubsequentComponentSize()),
			(Object)Integer.valueOf(order.attachedOrderSupport().scaleSubsequentComponentSize())) ? 3 : 2;
	}

	/* Determine whether the ScaleSubsequentComponentSize values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual((Object)Integer.valueOf(second.attachedOrderSupport().scaleSubsequentComponentSize()),
			(Object)Integer.valueOf(first.attachedOrderSupport().scaleSubsequentComponentSize()));
	}

	/* Applies when the base check passes and the order
		matches "SCALE".
	*/
	@Override
	protected boolean isApplicable(final OrderDefault order)
	{
		var cache = OrderRule.getCache();

		// The base check runs first in both modes. Without a cache the order must also be of type
		// "SCALE". With a cache the base check alone decides.
		var applicable = super.isApplicable(order);
		if(cache == null)
			if(!applicable)
				return false;
			else
				return hasOrderType(order,"SCALE");

		if(cache != null)
			return applicable;

		if(applicable)
			return true;
		else
			return false;
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// This is an exact class comparison, so a subclass of the attribute's class is not
		// claimed.
		return attr.getClass() == ScaleSubsequentComponentSize.INSTANCE.getClass();
	}

} /* End ScaleSubsequentComponentSizeSetting class. */

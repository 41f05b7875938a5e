package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.LimitPriceHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for LimitPrice values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class LimitPriceSetting
		extends ValueOrder
{

	/* Constructor */
	LimitPriceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw LimitPrice value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().limitPrice();
	}

	/* Copy the LimitPrice value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setLimitPrice(source.attachedOrderSupport().limitPrice());
	}

	/* Compare the target's LimitPrice with the source's and, when they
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

		// A cache reduces the outcome to 1 or 0, and the order's limit price plays no part.
		if(cache != null)
			return StringUtils.areEqual(tgt.limitPrice(),src.limitPrice()) ? 1 : 0;

		// Matching source and target give 1 no matter what the order holds.
		if(StringUtils.areEqual(src.limitPrice(),tgt.limitPrice()))
			return 1;

		// Reached only when source and target differ. The target agreeing with the order gives 3,
		// and anything else gives 2.
		return StringUtils.areEqual(tgt.limitPrice(),
			order.attachedOrderSupport().limitPrice()) ? 3 : 2;
	}

	/* Determine whether the LimitPrice values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().limitPrice(),
			first.attachedOrderSupport().limitPrice());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// The holder's runtime class must match exactly, so subclasses are excluded.
		return attr.getClass() == LimitPriceHolder.INSTANCE.getClass();
	}

} /* End LimitPriceSetting class. */

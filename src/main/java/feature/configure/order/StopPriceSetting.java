package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.StopPriceHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for StopPrice values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class StopPriceSetting
		extends ValueOrder
{

	/* Constructor */
	StopPriceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw StopPrice value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().stopPrice();
	}

	/* Copy the StopPrice value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setStopPrice(source.attachedOrderSupport().stopPrice());
	}

	/* Compare the target's StopPrice with the source's and, when they
		differ, with the order's: 1 when source and target match,
		otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var src = source.attachedOrderSupport();
		var cache = OrderRule.getCache();
		var tgt = target.attachedOrderSupport();

		// With a cache present the order's stop price is never read, and the result is 1 or 0.
		if(cache != null)
			return StringUtils.areEqual(tgt.stopPrice(),src.stopPrice()) ? 1 : 0;

		// Returns 1 as soon as source and target agree, before the order is looked at.
		if(StringUtils.areEqual(src.stopPrice(),tgt.stopPrice()))
			return 1;

		// Returns 3 when the target kept the order's stop price while the source differs, and 2
		// when the target matches neither.
		return StringUtils.areEqual(tgt.stopPrice(),
			order.attachedOrderSupport().stopPrice()) ? 3 : 2;
	}

	/* Determine whether the StopPrice values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().stopPrice(),
			first.attachedOrderSupport().stopPrice());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// This is an exact class match, so a subclass of the holder's class is not claimed.
		return attr.getClass() == StopPriceHolder.INSTANCE.getClass();
	}

} /* End StopPriceSetting class. */

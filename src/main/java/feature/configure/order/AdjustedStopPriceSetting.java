package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.AdjustedStopPriceHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for AdjustedStopPrice values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class AdjustedStopPriceSetting
		extends ValueOrder
{

	/* Constructor */
	AdjustedStopPriceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw AdjustedStopPrice value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().adjustedStopPrice();
	}

	/* Copy the AdjustedStopPrice value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setAdjustedStopPrice(source.attachedOrderSupport().adjustedStopPrice());
	}

	/* Compare the target's AdjustedStopPrice with the source's and,
		when they differ, with the order's: 1 when source and target
		match, otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var src = source.attachedOrderSupport();
		var cache = OrderRule.getCache();
		var tgt = target.attachedOrderSupport();

		// A cache limits the result to 1 or 0, and the order's adjusted stop price stays unread.
		if(cache != null)
			return StringUtils.areEqual(tgt.adjustedStopPrice(),src.adjustedStopPrice()) ? 1 : 0;

		// Returns 1 once source and target agree, whatever the order holds.
		if(StringUtils.areEqual(src.adjustedStopPrice(),tgt.adjustedStopPrice()))
			return 1;

		// Only differing source and target reach here. A target equal to the order gives 3, and
		// otherwise 2.
		return StringUtils.areEqual(tgt.adjustedStopPrice(),
			order.attachedOrderSupport().adjustedStopPrice()) ? 3 : 2;
	}

	/* Determine whether the AdjustedStopPrice values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().adjustedStopPrice(),
			first.attachedOrderSupport().adjustedStopPrice());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// The attribute's class must equal the holder's class exactly.
		return attr.getClass() == AdjustedStopPriceHolder.INSTANCE.getClass();
	}

} /* End AdjustedStopPriceSetting class. */

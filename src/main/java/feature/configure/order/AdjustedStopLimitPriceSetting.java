package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import norrivio.attribs.holder.AdjustedStopLimitPriceHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for AdjustedStopLimitPrice values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class AdjustedStopLimitPriceSetting
		extends ValueOrder
{

	/* Constructor */
	AdjustedStopLimitPriceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw AdjustedStopLimitPrice value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().adjustedStopLimitPrice();
	}

	/* Copy the AdjustedStopLimitPrice value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setAdjustedStopLimitPrice(source.attachedOrderSupport().adjustedStopLimitPrice());
	}

	/* Compare the target's AdjustedStopLimitPrice with the source's and,
		when they differ, with the order's: 1 when source and target
		match, otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var src = source.attachedOrderSupport();
		var tgt = target.attachedOrderSupport();
		var cache = OrderRule.getCache();

		// With a cache present only target and source are compared, the result is 1 or 0, and the
		// order is unused.
		if(cache != null)
			return StringUtils.areEqual(tgt.adjustedStopLimitPrice(),src.adjustedStopLimitPrice()) ? 1 : 0;

		// Equal source and target values return 1 without consulting the order.
		if(StringUtils.areEqual(src.adjustedStopLimitPrice(),tgt.adjustedStopLimitPrice()))
			return 1;

		// Returns 3 when the target still equals the order's value though the source differs, and
		// 2 when the target matches neither.
		return StringUtils.areEqual(tgt.adjustedStopLimitPrice(),
			order.attachedOrderSupport().adjustedStopLimitPrice()) ? 3 : 2;
	}

	/* Determine whether the AdjustedStopLimitPrice values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().adjustedStopLimitPrice(),
			first.attachedOrderSupport().adjustedStopLimitPrice());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		var cache = OrderRule.getCache();

		// Without a cache the adjusted order type attribute is claimed as well.
		// AdjustedTrailingAmountSetting claims that same class. With a cache only the stop-limit
		// holder matches.
		if(cache == null)
			if(attr.getClass() == AdjustedStopLimitPriceHolder.INSTANCE.getClass())
				return true;
			else if(attr.getClass() == AdjustedOrderTypeHolder.INSTANCE.getClass())
				return true;
			else return false;

		return attr.getClass() == AdjustedStopLimitPriceHolder.INSTANCE.getClass();
	}

} /* End AdjustedStopLimitPriceSetting class. */

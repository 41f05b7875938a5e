package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.AdjustedTriggerPriceHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for AdjustedTriggerPrice values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class AdjustedTriggerPriceSetting
		extends ValueOrder
{

	/* Constructor */
	AdjustedTriggerPriceSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw AdjustedTriggerPrice value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().adjustedTriggerPrice();
	}

	/* Copy the AdjustedTriggerPrice value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setAdjustedTriggerPrice(source.attachedOrderSupport().adjustedTriggerPrice());
	}

	/* Compare the target's AdjustedTriggerPrice with the source's and,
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

		// With a cache present the order's adjusted trigger price is not read, and the result is 1
		// or 0.
		if(cache != null)
			return StringUtils.areEqual(tgt.adjustedTriggerPrice(),src.adjustedTriggerPrice()) ? 1 : 0;

		// Source and target agreeing returns 1 before the order is compared.
		if(StringUtils.areEqual(src.adjustedTriggerPrice(),tgt.adjustedTriggerPrice()))
			return 1;

		// Returns 3 when the target matches the order but not the source, and 2 when it matches
		// neither.
		return StringUtils.areEqual(tgt.adjustedTriggerPrice(),
			order.attachedOrderSupport().adjustedTriggerPrice()) ? 3 : 2;
	}

	/* Determine whether the AdjustedTriggerPrice values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().adjustedTriggerPrice(),
			first.attachedOrderSupport().adjustedTriggerPrice());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// This is an exact class match, so a subclass of the holder is not claimed.
		return attr.getClass() == AdjustedTriggerPriceHolder.INSTANCE.getClass();
	}

} /* End AdjustedTriggerPriceSetting class. */

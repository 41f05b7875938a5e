package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.AdjustedOrderTypeHolder;
import norrivio.attribs.holder.AdjustedTrailingAmountHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for AdjustedTrailingAmount values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class AdjustedTrailingAmountSetting
		extends ValueOrder
{

	/* Constructor */
	AdjustedTrailingAmountSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw AdjustedTrailingAmount value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().adjustedTrailingAmount();
	}

	/* Copy the AdjustedTrailingAmount value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setAdjustedTrailingAmount(source.attachedOrderSupport().adjustedTrailingAmount());
	}

	/* Compare the target's AdjustedTrailingAmount with the source's and,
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

		// With a cache present the order's adjusted trailing amount is not read, and only 1 or 0
		// comes back.
		if(cache != null)
			return StringUtils.areEqual(tgt.adjustedTrailingAmount(),src.adjustedTrailingAmount()) ? 1 : 0;

		// Agreement between source and target gives 1 before the order is examined.
		if(StringUtils.areEqual(src.adjustedTrailingAmount(),tgt.adjustedTrailingAmount()))
			return 1;

		// Returns 3 when the target kept the order's amount while the source differs, and 2 when
		// it matches neither.
		return StringUtils.areEqual(tgt.adjustedTrailingAmount(),
			order.attachedOrderSupport().adjustedTrailingAmount()) ? 3 : 2;
	}

	/* Determine whether the AdjustedTrailingAmount values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().adjustedTrailingAmount(),
			first.attachedOrderSupport().adjustedTrailingAmount());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		var cache = OrderRule.getCache();

		// Without a cache the adjusted order type attribute is also claimed.
		// AdjustedStopLimitPriceSetting claims that same class. With a cache only the trailing
		// amount holder matches.
		if(cache == null)
			if(attr.getClass() == AdjustedTrailingAmountHolder.INSTANCE.getClass())
				return true;
			else if(attr.getClass() == AdjustedOrderTypeHolder.INSTANCE.getClass())
				return true;
			else return false;

		return attr.getClass() == AdjustedTrailingAmountHolder.INSTANCE.getClass();
	}

} /* End AdjustedTrailingAmountSetting class. */

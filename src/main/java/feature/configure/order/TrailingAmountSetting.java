package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.TrailingUnit;
import norrivio.attribs.holder.TrailingAmountHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;
import trader.common.tag.Tag;

/* Pluggable order-setting handler for TrailingAmount values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class TrailingAmountSetting
		extends ValueOrder
{

	/* Constructor */
	TrailingAmountSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw TrailingAmount value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.attachedOrderSupport().trailingAmount();
	}

	/* Copy the TrailingAmount value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.attachedOrderSupport().setTrailingAmount(source.attachedOrderSupport().trailingAmount());
	}

	/* Compare the target's TrailingAmount with the source's and, when
		they differ, with the order's: 1 when source and target match,
		otherwise 3 or 2. With a cache present: 1 or 0.
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var src = source.attachedOrderSupport();
		var tgt = target.attachedOrderSupport();
		var cache = OrderRule.getCache();

		// When a cache is present, only target and source decide the 1 or 0 result, and the order
		// is unused.
		if(cache != null)
			return StringUtils.areEqual(tgt.trailingAmount(),src.trailingAmount()) ? 1 : 0;

		// Equal source and target amounts end the comparison with 1.
		if(StringUtils.areEqual(src.trailingAmount(),tgt.trailingAmount()))
			return 1;

		// Returns 3 when the target still equals the order's amount although the source differs,
		// and 2 otherwise.
		return StringUtils.areEqual(tgt.trailingAmount(),
			order.attachedOrderSupport().trailingAmount()) ? 3 : 2;
	}

	/* Determine whether the TrailingAmount values of two
		OrderDefault objects are equivalent for this setting.
	*/
	@Override
	public boolean matches(final OrderDefault first,
		final OrderDefault second)
	{
		return StringUtils.areEqual(second.attachedOrderSupport().trailingAmount(),
			first.attachedOrderSupport().trailingAmount());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		var cache = OrderRule.getCache();

		// Without a cache both the amount holder and the TrailingUnit attribute are claimed. With
		// a cache only the amount holder matches.
		if(cache == null)
			if(attr.getClass() == TrailingAmountHolder.INSTANCE.getClass())
				return true;
			else if(attr.getClass() == TrailingUnit.INSTANCE.getClass())
				return true;
			else return false;

		return attr.getClass() == TrailingAmountHolder.INSTANCE.getClass();
	}

} /* End TrailingAmountSetting class. */

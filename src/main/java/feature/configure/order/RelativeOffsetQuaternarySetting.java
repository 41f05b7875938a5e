package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for RelativeOffsetQuaternary values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class RelativeOffsetQuaternarySetting
		extends ValueOrder
{

	/* Constructor */
	RelativeOffsetQuaternarySetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw RelativeOffsetQuaternary value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Taken from the order itself, and comparison falls to the inherited ValueOrder methods.
		return order.relativeOffsetQuaternary();
	}

	/* Copy the RelativeOffsetQuaternary value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setRelativeOffsetQuaternary(source.relativeOffsetQuaternary());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// RelativeOffsetHolder is also claimed by the primary, secondary and tertiary offset
		// settings, so one attribute maps to all four.
		return attr.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
	}

} /* End RelativeOffsetQuaternarySetting class. */

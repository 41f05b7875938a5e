package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for RelativeOffsetSecondary values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class RelativeOffsetSecondarySetting
		extends ValueOrder
{

	/* Constructor */
	RelativeOffsetSecondarySetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw RelativeOffsetSecondary value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Taken directly from the order, not its attached support object. Comparison is left to
		// the inherited ValueOrder methods.
		return order.relativeOffsetSecondary();
	}

	/* Copy the RelativeOffsetSecondary value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setRelativeOffsetSecondary(source.relativeOffsetSecondary());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// RelativeOffsetHolder is also claimed by the primary, tertiary and quaternary offset
		// settings, so one attribute maps to all four.
		return attr.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
	}

} /* End RelativeOffsetSecondarySetting class. */

package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for RelativeOffsetTertiary values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class RelativeOffsetTertiarySetting
		extends ValueOrder
{

	/* Constructor */
	RelativeOffsetTertiarySetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw RelativeOffsetTertiary value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Read from the order itself. Since resolve and matches are not overridden, ValueOrder's
		// versions decide.
		return order.relativeOffsetTertiary();
	}

	/* Copy the RelativeOffsetTertiary value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setRelativeOffsetTertiary(source.relativeOffsetTertiary());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// Matches the same holder class as the primary, secondary and quaternary offset settings.
		return attr.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
	}

} /* End RelativeOffsetTertiarySetting class. */

package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for RelativeOffset values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class RelativeOffsetSetting
		extends ValueOrder
{

	/* Constructor */
	RelativeOffsetSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw RelativeOffset value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		// Read straight from the order. With no resolve or matches override, ValueOrder's
		// comparison applies.
		return order.relativeOffset();
	}

	/* Copy the RelativeOffset value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setRelativeOffset(source.relativeOffset());
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// The same RelativeOffsetHolder class is claimed by the secondary, tertiary and quaternary
		// offset settings.
		return attr.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
	}

} /* End RelativeOffsetSetting class. */

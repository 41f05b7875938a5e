package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/* Pluggable order-setting handler for BooleanFlag values.
 * Responsible for extracting the relevant field from OrderDefault,
 * copying it between orders, and deciding how two candidate values
 * are compared during settings resolution.
 */
final class BooleanFlagSetting
		extends ValueOrder
{

	/* Constructor */
	BooleanFlagSetting(final Tag id)
	{
		super(id);
	}

	/* Retrieve the raw BooleanFlag value from the
		OrderDefault object for transfer or comparison.
	*/
	@Override
	protected Object getValue(final OrderDefault order)
	{
		return order.booleanFlag();
	}

	/* Copy the BooleanFlag value from one OrderDefault to
		another.
	*/
	@Override
	public void copyTo(final OrderDefault source,final OrderDefault target)
	{
		target.setBooleanFlag(source.booleanFlag());
	}

	/* Whether this setting applies to the given order.
	*/
	@Override
	protected boolean isApplicable(final OrderDefault order)
	{
		// Depends only on the order's own support flag, and the base ValueOrder check is not
		// consulted.
		return order.supportsBooleanFlag();
	}

	/* Returns 1 when the target uses its local value; otherwise
		falls back to the default comparison. With a cache present
		the local flag alone decides (1 or 0).
	*/
	@Override
	public int resolve(final OrderDefault order,
		final OrderDefault source,final OrderDefault target)
	{
		var cache = OrderRule.getCache();
		var usesLocal = target.usesLocal();

		// With a cache the result is just usesLocal as 1 or 0, and the inherited comparison never
		// runs.
		var setValue = usesLocal ? 1 : 0;

		// Without a cache, a target using its local value returns 1 at once. Otherwise
		// ValueOrder's resolve decides.
		if(cache == null)
			if(usesLocal)
				return 1;
			else setValue = super.resolve(
		        order,source,target);

		return setValue;
	}

	/* Define the set of OrderAttribute it applies to.
	*/
	@Override
	public boolean appliesTo(final Attribute<?> attr)
	{
		// No attribute maps to this setting.
		return false;
	}

} /* End BooleanFlagSetting class. */

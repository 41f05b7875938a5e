package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * How many of the position's options a partial instruction keeps held.
 */
public class OptionHoldQuantity extends IntegerAttribute
{
	public static final OptionHoldQuantity INSTANCE = new OptionHoldQuantity();

	/** The instance under the name callers look the attribute up by. */
	public static final OptionHoldQuantity KEY = INSTANCE;

	public OptionHoldQuantity()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}
}

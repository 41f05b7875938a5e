package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * How many of the position's options a partial instruction lets lapse.
 */
public class OptionLapseQuantity extends IntegerAttribute
{
	public static final OptionLapseQuantity INSTANCE = new OptionLapseQuantity();

	/** The instance under the name callers look the attribute up by. */
	public static final OptionLapseQuantity KEY = INSTANCE;

	public OptionLapseQuantity()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}
}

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

	public OptionLapseQuantity()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}
}

package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Lets an option that is in the money lapse, which the exercise check would otherwise refuse.
 */
public class OptionLapseInTheMoneyOverride extends BooleanAttribute
{
	public static final OptionLapseInTheMoneyOverride INSTANCE = new OptionLapseInTheMoneyOverride();

	/** The attribute as option exercise instructions are keyed by it. */
	public static final OptionLapseInTheMoneyOverride KEY = INSTANCE;

	public OptionLapseInTheMoneyOverride()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Lapse_In_The_Money_Override"));
	}
}

package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * Exercises an option that is out of the money, which the exercise check would otherwise refuse.
 */
public class OptionExerciseOutOfTheMoneyOverride extends BooleanAttribute
{
	public static final OptionExerciseOutOfTheMoneyOverride INSTANCE = new OptionExerciseOutOfTheMoneyOverride();

	/** The attribute as option exercise instructions are keyed by it. */
	public static final OptionExerciseOutOfTheMoneyOverride KEY = INSTANCE;

	public OptionExerciseOutOfTheMoneyOverride()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Exercise_Out_Of_The_Money_Override"));
	}
}

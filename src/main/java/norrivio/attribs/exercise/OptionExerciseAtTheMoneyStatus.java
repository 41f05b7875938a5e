package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The server's note on an exercise instruction for an option that is at the money; the exercise
 * warning shows it as its title.
 */
public class OptionExerciseAtTheMoneyStatus extends StringAttribute
{
	public static final OptionExerciseAtTheMoneyStatus INSTANCE = new OptionExerciseAtTheMoneyStatus();

	public OptionExerciseAtTheMoneyStatus()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Exercise_At_The_Money_Status"));
	}
}

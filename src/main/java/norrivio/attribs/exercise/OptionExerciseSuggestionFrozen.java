package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set when the suggested exercise quantities of an instruction no longer follow the position and
 * keep the values they had.
 */
public class OptionExerciseSuggestionFrozen extends BooleanAttribute
{
	public static final OptionExerciseSuggestionFrozen INSTANCE = new OptionExerciseSuggestionFrozen();

	public OptionExerciseSuggestionFrozen()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}
}

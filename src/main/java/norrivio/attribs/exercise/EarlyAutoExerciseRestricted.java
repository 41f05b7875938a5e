package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Set when the account may not have an option exercised early or automatically.
 */
public class EarlyAutoExerciseRestricted extends BooleanAttribute
{
	public static final EarlyAutoExerciseRestricted INSTANCE = new EarlyAutoExerciseRestricted();

	public EarlyAutoExerciseRestricted()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}
}

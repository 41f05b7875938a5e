package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import jutils.StringUtils;

/**
 * Whether an option exercise instruction may still be revoked before the cutoff.
 */
public class OptionExerciseRevocable extends BooleanAttribute
{
	public static final OptionExerciseRevocable INSTANCE = new OptionExerciseRevocable();

	// Null keeps the callers' normal branch: values are stored and described as given.
	private static final StringUtils[] FLAGS = null;

	public OptionExerciseRevocable()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", null);
	}

	static StringUtils[] flags()
	{
		return FLAGS;
	}
}

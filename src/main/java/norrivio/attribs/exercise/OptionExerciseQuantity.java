package norrivio.attribs.exercise;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * How many of the position's options a partial instruction exercises.
 */
public class OptionExerciseQuantity extends IntegerAttribute
{
	public static final OptionExerciseQuantity INSTANCE = new OptionExerciseQuantity();

	/** The instance under the name callers look the attribute up by. */
	public static final OptionExerciseQuantity KEY = INSTANCE;

	public OptionExerciseQuantity()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, true, "", null);
	}
}

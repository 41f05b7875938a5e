package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order sweeps the venues' books, taking each price level in turn, until it is filled.
 */
public class SweepToFill extends BooleanAttribute
{
	public static final SweepToFill INSTANCE = new SweepToFill();

	public SweepToFill()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

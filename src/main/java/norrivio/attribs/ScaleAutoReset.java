package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The scale order's profit taker resets its components to the market once the scale has been
 * filled back.
 */
public class ScaleAutoReset extends BooleanAttribute
{
	public static final ScaleAutoReset INSTANCE = new ScaleAutoReset();

	public ScaleAutoReset()
	{
		super(-1, SessionKind.ALL, SelectorCategory.SCALE, -1, "", null);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order only adds liquidity: it is cancelled rather than executed on arrival against a resting order.
 */
public class PostOnly extends BooleanAttribute
{
	public static final PostOnly INSTANCE = new PostOnly();

	/** The instance under the name callers look the attribute up by. */
	public static final PostOnly KEY = INSTANCE;

	public PostOnly()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

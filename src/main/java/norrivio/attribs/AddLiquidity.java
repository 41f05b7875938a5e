package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Each component of a scale order rests on the book to add liquidity.
 */
public class AddLiquidity extends BooleanAttribute
{
	public static final AddLiquidity INSTANCE = new AddLiquidity();

	public AddLiquidity()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

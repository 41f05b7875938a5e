package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The smallest quantity an order may be filled in at a time.
 */
public class MinimumQuantity extends IntegerAttribute
{
	public static final MinimumQuantity ATTRIBUTE = new MinimumQuantity();

	public MinimumQuantity()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", Tags.MIN_QUANTITY);
	}
}

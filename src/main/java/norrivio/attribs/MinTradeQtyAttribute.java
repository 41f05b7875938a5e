package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The least quantity each trade of the order must have; unset (Integer.MAX_VALUE) where the order
 * names none.
 */
public class MinTradeQtyAttribute extends IntegerAttribute
{
	public static final MinTradeQtyAttribute ATTRIBUTE = new MinTradeQtyAttribute();

	public MinTradeQtyAttribute()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", Tags.MIN_TRADE_SIZE);
	}
}

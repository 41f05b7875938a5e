package norrivio.pegtobench;

import feature.selector.SelectorCategory;

import norrivio.attribs.PriceAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The amount a peg-to-benchmark order's price moves for each reference change amount the benchmark moves.
 */
public class PeggedChangeAmount extends PriceAttribute
{
	public static final PeggedChangeAmount INSTANCE = new PeggedChangeAmount();

	public PeggedChangeAmount()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Pegged_Change_Amount"));
	}
}

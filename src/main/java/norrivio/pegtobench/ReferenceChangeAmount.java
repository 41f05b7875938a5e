package norrivio.pegtobench;

import feature.selector.SelectorCategory;

import norrivio.attribs.PriceAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The move of the benchmark contract that moves a peg-to-benchmark order's price by the pegged change amount.
 */
public class ReferenceChangeAmount extends PriceAttribute
{
	public static final ReferenceChangeAmount INSTANCE = new ReferenceChangeAmount();

	public ReferenceChangeAmount()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Reference_Change_Amount"));
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * The contract id of the contract an order is hedged with; unset for an order without a hedge.
 */
public class HedgeConid extends IntegerAttribute
{
	public static final HedgeConid INSTANCE = new HedgeConid();

	public HedgeConid()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.HEDGING, -1, true, "", Tags.HEDGING);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The auxiliary price of the hedge a delta-neutral order sends with it; cleared from the parent
 * once its hedge is done. Optional.
 */
public class DeltaNeutralAuxPrice extends PriceAttribute
{
	public static final DeltaNeutralAuxPrice INSTANCE = new DeltaNeutralAuxPrice();

	public DeltaNeutralAuxPrice()
	{
		super(-1, SessionKind.ALL, SelectorCategory.HEDGING, -1, true, "", new Tag("Delta_Neutral_Aux_Price"));
	}
}

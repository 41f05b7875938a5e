package norrivio.attribs;

import feature.selector.SelectorCategory;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The lower end of the underlying price range outside which a stock-pegged order is cancelled; optional.
 */
public class StockRangeLower extends PriceAttribute
{
	public static final StockRangeLower INSTANCE = new StockRangeLower();

	public StockRangeLower()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Undrl_Range_Lower"));
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The upper end of the underlying price range outside which a stock-pegged order is cancelled; optional.
 */
public class StockRangeUpper extends PriceAttribute
{
	public static final StockRangeUpper INSTANCE = new StockRangeUpper();

	public StockRangeUpper()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Undrl_Range_Upper"));
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The price of the underlying a stock-pegged option order is pegged from; optional.
 */
public class StockRefPrice extends PriceAttribute
{
	public static final StockRefPrice INSTANCE = new StockRefPrice();

	public StockRefPrice()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("StockRefPrice"));
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * The option price a stock-pegged order starts from, taken at the stock reference price; optional.
 */
public class StartingPrice extends PriceAttribute
{
	public static final StartingPrice INSTANCE = new StartingPrice();

	public StartingPrice()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", new Tag("Starting_Price"));
	}
}

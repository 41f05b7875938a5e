package ia.opttermstruct;

import trader.common.tag.Tag;

/**
 * Texts of the option term structure: its title and the tooltip captions of its points.
 */
final class OptTermTags {

	/** Title of the option volatility term structure. */
	static final Tag TITLE = new Tag("Term_Structure");

	/** Caption of a point's forward price. */
	static final Tag FORWARD_PRICE = new Tag("Forward_Price");

	/** Caption of the strike a point's volatility was read at. */
	static final Tag STRIKE = new Tag("Strike");

	/** Menu item showing the price warning of the chart. */
	static final Tag SHOW_PRICE = new Tag("Show_Price");

	/** Menu item showing price based volatilities. */
	static final Tag PRICE_BASED = new Tag("Price_Based_Volatility");

	/** Menu item showing model based volatilities. */
	static final Tag MODEL_BASED = new Tag("Model_Based_Volatility");

	private OptTermTags() {
	}
}

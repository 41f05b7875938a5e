/*
 * Holds a list of marker prices and a primary flag, both fixed at construction. The only
 * constructors are private, and the one-price form always marks the prices primary.
 */
package solleza.data;

import java.util.List;

import jutils.StringUtils;

public class MarkerPrices {

    public boolean isPrimary() {
		return primary;
	}
	public List<MarkerPrice> getPrices() {
		return prices;
	}
	private final List<MarkerPrice> prices;
    private final boolean primary;
    private MarkerPrices(MarkerPrice single)
    {
        this(true, single);
    }
    private MarkerPrices(boolean primary, MarkerPrice ... prices)
    {
        this.primary = primary;
        this.prices = StringUtils.toList(prices);
    }
}

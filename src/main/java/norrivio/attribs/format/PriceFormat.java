package norrivio.attribs.format;

import talnozo.MarketRules;

/**
 * Formats the prices of an order attribute as the market rules of the contract show them; an
 * unset price (Double.MAX_VALUE or not a number) shows as empty text.
 */
public class PriceFormat {

    private final MarketRules marketRules;

    public PriceFormat(MarketRules marketRules) {
        this.marketRules = marketRules == null ? MarketRules.DEFAULT : marketRules;
    }

    public MarketRules getMarketRules() {
        return marketRules;
    }

    /** The text of the price. */
    public String format(double value) {
        if (Double.isNaN(value) || value == Double.MAX_VALUE) {
            return "";
        }
        return marketRules.format(value);
    }
}

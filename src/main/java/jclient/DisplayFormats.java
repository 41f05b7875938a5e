package jclient;

import feature.market.CashQuantityDisplay;
import jutils.Quantity;

/** How a contract's values are shown: prices with the contract's price rules. */
public class DisplayFormats {

    private final Contract2 contract;

    public DisplayFormats(Contract2 contract) {
        this.contract = contract;
    }

    /** Formats cash quantity values: amounts and prices with the contract's price rules. */
    public CashQuantityDisplay priceFormat() {
        return new CashQuantityDisplay() {
            @Override
            public String formatQuantity(Quantity quantity) {
                return quantity == null ? "" : quantity.toDisplayString();
            }

            @Override
            public String formatValue(double value) {
                if (value == Double.MAX_VALUE || Double.isNaN(value)) {
                    return "";
                }
                talnozo.MarketRules rules = contract == null ? null : contract.getMarketRules();
                return rules != null ? rules.format(value) : String.valueOf(value);
            }
        };
    }
}

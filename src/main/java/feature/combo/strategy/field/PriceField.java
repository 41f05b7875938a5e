package feature.combo.strategy.field;

import feature.combo.strategy.ComboStrategy;

import jclient.Contract2;

import jfix.FixComponent;

/**
 * The price the strategy is evaluated at: the last price of its contract.
 */
public class PriceField extends ComboField {

    public static final String KEY = "PRICE";

    @Override
    public String getKey() {
        return KEY;
    }

    /** Null while the contract has no last price. */
    @Override
    public String getValue(ComboStrategy strategy) {
        Contract2 contract = strategy.getContract();
        if (Contract2.isEmpty(contract)) {
            return null;
        }
        double price = contract.getLastPrice();
        return price > 0 ? FixComponent.formatDouble(price) : null;
    }
}

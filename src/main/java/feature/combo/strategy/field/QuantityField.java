/*
 * Gives the strategy's quantity as a decimal integer under the key QUANTITY, one input of the
 * strategy the server evaluates.
 */
package feature.combo.strategy.field;

import feature.combo.strategy.ComboStrategy;

/**
 * The number of strategies the evaluation is for.
 */
public class QuantityField extends ComboField {

    public static final String KEY = "QUANTITY";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public String getValue(ComboStrategy strategy) {
        // The value is never null, so this input is always sent.
        return Integer.toString(strategy.getQuantity());
    }
}

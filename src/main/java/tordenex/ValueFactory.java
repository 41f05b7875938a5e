/*
 * Converts between text and ColumnFilter values, with the shared defaultValue as a special case.
 * fromString returns that same instance when the text equals its toString and parses anything
 * else. normalize maps defaultValue, compared by identity, to ColumnFilter.NONE.
 */
package tordenex;

import jfix.ColumnFilter;

public class ValueFactory {

    /**
     * Public and not final, so reassigning it changes what both methods treat as the default.
     */
    public static ColumnFilter defaultValue = ColumnFilter.DEFAULT;

    /** Security type exported for a generic combo, told apart from a plain combo. */
    public static final ColumnFilter SPREAD = ColumnFilter.STRATEGY;

    public static ColumnFilter fromString(String value) {
        int controlM = ControlFlags.mainFlag();
        String defaultValueText = defaultValue.toString();
        if (controlM != 0) {
            if (defaultValueText.equals(value)) {
                return defaultValue;
            }

            defaultValueText = value;
        }

        return ColumnFilter.parse(defaultValueText);
    }

    public static ColumnFilter normalize(ColumnFilter currency) {
        boolean isDefault = currency == defaultValue;
        final int controlM = ControlFlags.mainFlag();
        if (controlM != 0) {
            if (isDefault) {
                return ColumnFilter.NONE;
            }
        }

        return currency;
    }
}

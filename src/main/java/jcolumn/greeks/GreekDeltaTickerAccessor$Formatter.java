package jcolumn.greeks;

/**
 * Formatting options of the greek delta columns: whether their values are shown rounded.
 */
public class GreekDeltaTickerAccessor$Formatter {

    private final boolean roundValues;

    public GreekDeltaTickerAccessor$Formatter(boolean roundValues) {
        this.roundValues = roundValues;
    }

    /** True when values are shown rounded rather than fitted to the column width. */
    public boolean roundValues() {
        return roundValues;
    }
}

package talrenex.calc;

/**
 * How a row's value is computed: converted into the display currency or not, and the
 * calculator that takes the remarks of a fresh calculation (none: the last result is read).
 */
public class CalcOptions {

    /** Converted, read from the last calculation. */
    public static final CalcOptions DEFAULT = new CalcOptions(true, null);

    private final boolean converted;
    private final PnlCalculator calculator;

    public CalcOptions(boolean converted, PnlCalculator calculator) {
        this.converted = converted;
        this.calculator = calculator;
    }

    public boolean isConverted() {
        return converted;
    }

    public PnlCalculator getCalculator() {
        return calculator;
    }
}

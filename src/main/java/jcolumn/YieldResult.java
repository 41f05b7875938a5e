package jcolumn;

/**
 * A dividend figure for a row: an amount, or a yield when ratio is true. EMPTY stands for no
 * figure; its value is Double.MAX_VALUE.
 */
public final class YieldResult {

    public static final YieldResult EMPTY = new YieldResult(Double.MAX_VALUE, false);

    private final double value;
    private final boolean ratio;

    public YieldResult(double value, boolean ratio) {
        this.value = value;
        this.ratio = ratio;
    }

    public double getValue() {
        return value;
    }

    /** True when the value is a yield rather than an amount. */
    public boolean isRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        return "YieldResult[" + value + (ratio ? " yield]" : " amount]");
    }
}

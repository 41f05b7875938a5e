package feature.volatilitylab.skew;

/**
 * How a skew chart compares implied volatility curves: several expiries at once, one expiry over
 * time, or the same expiry of different underlyings.
 */
public enum OptionSkewMode {
    MULTIEXPIRY,
    TIMELAPSE,
    COMPARISON;

    private static int[] flags;

    public static int[] getFlags() {
        return flags;
    }
}

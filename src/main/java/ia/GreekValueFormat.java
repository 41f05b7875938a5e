/*
 * Picks a decimal limit for each greek and hands the value to GreekFormatter. Delta and gamma cap
 * the caller's limit at their own. Vega and theta pass the limit to formatGreek, which caps it at
 * two only when a contract is given.
 */
package ia;

import jclient.Contract2;

/**
 * Text of each greek: delta with three decimals, gamma with four, vega and theta in the
 * contract's currency.
 */
public final class GreekValueFormat {

    private static final int DELTA_DECIMALS = 3;
    private static final int GAMMA_DECIMALS = 4;

    private GreekValueFormat() {
    }

    /**
     * With Integer.MAX_VALUE as the limit this gives three decimals, so a delta of 0.12345 is
     * written as 0.123 after half-up rounding.
     */
    public static String formatDelta(double delta, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return GreekFormatter.format(delta, Math.min(maxDecimals, DELTA_DECIMALS), mode);
    }

    public static String formatGamma(double gamma, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return GreekFormatter.format(gamma, Math.min(maxDecimals, GAMMA_DECIMALS), mode);
    }

    public static String formatVega(Contract2 contract, double vega, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return GreekFormatter.formatGreek(contract, vega, maxDecimals, mode);
    }

    public static String formatTheta(Contract2 contract, double theta, int maxDecimals, GreekFormatters$DisplayMode mode) {
        return GreekFormatter.formatGreek(contract, theta, maxDecimals, mode);
    }
}

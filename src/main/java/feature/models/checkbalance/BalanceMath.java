package feature.models.checkbalance;

import java.math.BigDecimal;

/**
 * Arithmetic on account weights. Sums are taken in decimal so that adding many fractional weights
 * does not drift (0.1 + 0.2 gives 0.3); Double.MAX_VALUE stands for no value yet.
 */
public final class BalanceMath {
    private BalanceMath() {
    }

    /** The decimal sum of the two weights; no value on either side gives no value. */
    public static double add(double a, double b) {
        if (a == Double.MAX_VALUE || b == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b)) {
            return a + b;
        }
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** The smaller of the two weights; a side with no value gives way to the other. */
    public static double min(double a, double b) {
        if (Double.isNaN(a)) {
            return b;
        }
        if (Double.isNaN(b)) {
            return a;
        }
        return Math.min(a, b);
    }
}

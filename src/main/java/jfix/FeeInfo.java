package jfix;

import jutils.StringUtils;

import trader.common.PriceCalculator;

/**
 * The commission a preview estimated for an order: a fixed commission, or a range between a
 * minimum and a maximum, in the commission currency. Double.MAX_VALUE marks an unknown value.
 */
public class FeeInfo {
    private final double commission;
    private final double minCommission;
    private final double maxCommission;
    private final String currency;

    public FeeInfo(double commission, double minCommission, double maxCommission, String currency) {
        this.commission = commission;
        this.minCommission = minCommission;
        this.maxCommission = maxCommission;
        this.currency = currency;
    }

    /** A fixed commission in the currency. */
    public static FeeInfo fixed(double commission, String currency) {
        return new FeeInfo(commission, Double.MAX_VALUE, Double.MAX_VALUE, currency);
    }

    /** A commission known only as a range in the currency. */
    public static FeeInfo range(double minCommission, double maxCommission, String currency) {
        return new FeeInfo(Double.MAX_VALUE, minCommission, maxCommission, currency);
    }

    /** The fixed commission; Double.MAX_VALUE when only a range is known. */
    public double getCommission() {
        return commission;
    }

    public double getMinCommission() {
        return minCommission;
    }

    public double getMaxCommission() {
        return maxCommission;
    }

    /** The commission currency; may be empty when the server gave none. */
    public String getCurrency() {
        return currency;
    }

    public boolean hasFixedCommission() {
        return isKnown(commission);
    }

    /** Whether at least one bound of the range is known. */
    public boolean hasCommissionRange() {
        return isKnown(minCommission) || isKnown(maxCommission);
    }

    public String getCommissionText() {
        return hasFixedCommission() ? PriceCalculator.format(commission) : StringUtils.EMPTY;
    }

    /**
     * The range as "min ... max", or a single value when both bounds are equal or only one is
     * known; empty without a range.
     */
    public String getCommissionRangeText() {
        boolean hasMin = isKnown(minCommission);
        boolean hasMax = isKnown(maxCommission);
        if (hasMin && hasMax) {
            if (minCommission == maxCommission) {
                return PriceCalculator.format(minCommission);
            }
            return PriceCalculator.format(minCommission) + " ... " + PriceCalculator.format(maxCommission);
        }
        if (hasMin) {
            return PriceCalculator.format(minCommission);
        }
        return hasMax ? PriceCalculator.format(maxCommission) : StringUtils.EMPTY;
    }

    private static boolean isKnown(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }

    @Override
    public String toString() {
        return "FeeInfo[" + (hasFixedCommission() ? getCommissionText() : getCommissionRangeText()) + " " + currency + "]";
    }
}

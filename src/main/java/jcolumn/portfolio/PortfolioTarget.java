package jcolumn.portfolio;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Target position of a contract in a model portfolio: a percent of the net liquidation value
 * (NLV) or a number of shares (STK). Double.MAX_VALUE marks a target that is not set.
 */
public class PortfolioTarget implements TargetValue {

    /** The unset target. */
    public static final PortfolioTarget EMPTY = new PortfolioTarget(Double.MAX_VALUE, TargetUnit.NLV);

    private static final double EPSILON = 1e-6;

    private final double value;
    private final TargetUnit unit;

    public PortfolioTarget(double value, TargetUnit unit) {
        this.value = value;
        this.unit = unit == null ? TargetUnit.NLV : unit;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public TargetUnit getUnit() {
        return unit;
    }

    /** The target in percent of the net liquidation value; Double.MAX_VALUE for a share target. */
    public double getPercent() {
        return isPercent() ? value : Double.MAX_VALUE;
    }

    public double getPercentage() {
        return getPercent();
    }

    public boolean isPercent() {
        return unit == TargetUnit.NLV;
    }

    /** The value as shown: "12.5%" for a percent target, "100" for shares; empty when unset. */
    public String getText() {
        if (isEmpty(this)) {
            return "";
        }
        return isPercent() ? format(value) + "%" : formatPosition(value);
    }

    /** The value in the stored form that parse reads back: "12.5%" or "1200"; empty when unset. */
    public String toPositionString() {
        if (isEmpty(this)) {
            return "";
        }
        String number = java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        return isPercent() ? number + "%" : number;
    }

    public static boolean isEmpty(PortfolioTarget target) {
        return target == null || target.value == Double.MAX_VALUE || Double.isNaN(target.value);
    }

    public static boolean isUnset(PortfolioTarget target) {
        return isEmpty(target);
    }

    /** True when the target holds no value; a currency row then clears its target. */
    public static boolean isDefined(PortfolioTarget target) {
        return isEmpty(target);
    }

    /** Set and finite. */
    public static boolean isValid(PortfolioTarget target) {
        return !isEmpty(target) && !Double.isInfinite(target.value);
    }

    /** True when both are unset, or both are percents of the same value. */
    public static boolean isSamePercent(PortfolioTarget a, PortfolioTarget b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return a.unit == b.unit && Math.abs(a.value - b.value) < EPSILON;
    }

    /** A percent with up to two decimals, e.g. "12.5". */
    public static String format(double percent) {
        return new DecimalFormat("0.##").format(percent);
    }

    /** A share count without decimals, e.g. "1,200". */
    public static String formatPosition(double position) {
        return new DecimalFormat("#,##0").format(position);
    }

    /**
     * Reads a target: "12.5%" is a percent of NLV, a plain number a share count. Text that is not
     * a number gives EMPTY.
     */
    public static PortfolioTarget parse(String text) {
        if (text == null) {
            return EMPTY;
        }
        String s = text.trim().replace(",", "");
        boolean percent = s.endsWith("%");
        if (percent) {
            s = s.substring(0, s.length() - 1).trim();
        }
        try {
            double v = Double.parseDouble(s);
            return new PortfolioTarget(v, percent ? TargetUnit.NLV : TargetUnit.STK);
        } catch (NumberFormatException e) {
            return EMPTY;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PortfolioTarget)) {
            return false;
        }
        PortfolioTarget other = (PortfolioTarget) o;
        return unit == other.unit && Double.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, unit);
    }

    @Override
    public String toString() {
        return getText();
    }
}

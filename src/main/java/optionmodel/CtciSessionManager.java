package optionmodel;

/**
 * The terms a position is valued with: the time value of one unit, and the amount one unit
 * counts for.
 */
public class CtciSessionManager {

    private final double timeValue;
    private final double amount;

    /** timeValue is NaN (or Double.MAX_VALUE) when it is not known. */
    public CtciSessionManager(double timeValue, double amount) {
        this.timeValue = timeValue;
        this.amount = amount;
    }

    public double getTimeValue() {
        return timeValue;
    }

    public double getAmount() {
        return amount;
    }

    /** The time value is known. */
    public boolean hasTimeValue() {
        return !Double.isNaN(timeValue) && timeValue != Double.MAX_VALUE;
    }

    /**
     * What one unit priced at the price is worth without its time value (its intrinsic value),
     * never below 0; the price itself when no time value is left or known.
     */
    public double intrinsicValue(double price, boolean timeValueLeft) {
        return timeValueLeft && hasTimeValue() ? Math.max(0, price - timeValue) : price;
    }
}

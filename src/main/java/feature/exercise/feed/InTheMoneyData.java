package feature.exercise.feed;

/**
 * The in-the-money amount of an option, if one could be worked out.
 */
public class InTheMoneyData {

    private final double amount;
    private final boolean available;

    public InTheMoneyData(double amount, boolean available) {
        this.amount = amount;
        this.available = available;
    }

    /** Whether the amount could be worked out: the underlying and the strike are known. */
    public boolean isAvailable() {
        return available;
    }

    /** The intrinsic value per share; Double.MAX_VALUE when not available. */
    public double getAmount() {
        return amount;
    }
}

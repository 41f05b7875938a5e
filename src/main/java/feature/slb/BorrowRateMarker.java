package feature.slb;

/**
 * The borrow rate of a contract in the market state a row asks for: it marks the contract as
 * accessible for borrowing while the server quotes a rate.
 */
public final class BorrowRateMarker {

    private final double borrowRate;

    /** A borrow rate; Double.MAX_VALUE or NaN while the rate is unknown. */
    public BorrowRateMarker( double borrowRate) {
        this.borrowRate = borrowRate;
    }

    /** Whether the server quotes a borrow rate for the contract. */
    public boolean isAccessible() {
        return !Double.isNaN( borrowRate) && !Double.isInfinite( borrowRate) && borrowRate != Double.MAX_VALUE;
    }

    /** The rate a borrow cell shows; null while none is quoted, so the cell stays empty. */
    public Double getValue() {
        return isAccessible() ? Double.valueOf( borrowRate) : null;
    }

    @Override
    public String toString() {
        return isAccessible() ? String.valueOf( borrowRate) : "";
    }
}

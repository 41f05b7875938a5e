package solleza;

/**
 * Indicators computed once per fixed calendar period (such as pivot points from the previous
 * period's high, low and close), and the periods they can use.
 */
public interface FixedPeriodIndicatorCalculator {

    /**
     * The period an indicator value holds for. Settings store the ordinal, so the order of the
     * constants is kept.
     */
    enum PERIOD {
        /** Picked from the time span of the chart before use. */
        AUTO(0L),
        DAY(24L * 60 * 60 * 1000),
        WEEK(7L * 24 * 60 * 60 * 1000),
        /** The longest month. */
        MONTH(31L * 24 * 60 * 60 * 1000);

        private final long length;

        PERIOD(long length) {
            this.length = length;
        }

        /** The length of one period in milliseconds; AUTO has none until it is resolved. */
        public long length() {
            return length;
        }
    }
}

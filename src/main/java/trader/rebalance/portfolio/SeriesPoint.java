package trader.rebalance.portfolio;

/**
 * Told when a rebalance row's figures change, with the old and the new value, so totals can take
 * out the old figure and add the new one. Double.MAX_VALUE stands for no value.
 */
public interface SeriesPoint {

    /** Takes every notification and does nothing with it, for rows with no table. */
    SeriesPoint NONE = new SeriesPoint() {
        @Override
        public void valueChanged(double oldValue, double newValue) {
            // a row with no table has no totals to update
        }

        @Override
        public void nlvPercentChanged(double oldValue, double newValue) {
            // as above
        }

        @Override
        public void tradeChanged(double oldValue, double newValue) {
            // as above
        }

        @Override
        public void percentChanged(double oldValue, double newValue) {
            // as above
        }

        @Override
        public void displayChanged(double oldValue, double newValue) {
            // as above
        }

        @Override
        public void modelChanged(double oldValue, double newValue) {
            // as above
        }
    };

    void valueChanged(double oldValue, double newValue);

    void nlvPercentChanged(double oldValue, double newValue);

    void tradeChanged(double oldValue, double newValue);

    void percentChanged(double oldValue, double newValue);

    void displayChanged(double oldValue, double newValue);

    void modelChanged(double oldValue, double newValue);
}

package trader.rebalance.portfolio;

/**
 * The running totals of a rebalance table. Rows report each figure's old and new value through the
 * update listener, so a total changes by the difference; Double.MAX_VALUE counts as no value.
 */
public class RebalanceTotals {

    private final Runnable onChange;
    private double value;
    private double nlvPercent;
    private double trade;
    private double percent;
    private double display;
    private double model;

    private final SeriesPoint listener = new SeriesPoint() {
        @Override
        public void valueChanged(double oldValue, double newValue) {
            value = apply(value, oldValue, newValue);
        }

        @Override
        public void nlvPercentChanged(double oldValue, double newValue) {
            nlvPercent = apply(nlvPercent, oldValue, newValue);
        }

        @Override
        public void tradeChanged(double oldValue, double newValue) {
            trade = apply(trade, oldValue, newValue);
        }

        @Override
        public void percentChanged(double oldValue, double newValue) {
            percent = apply(percent, oldValue, newValue);
        }

        @Override
        public void displayChanged(double oldValue, double newValue) {
            display = apply(display, oldValue, newValue);
        }

        @Override
        public void modelChanged(double oldValue, double newValue) {
            model = apply(model, oldValue, newValue);
        }
    };

    /** The runnable is called after each change, e.g. to show the totals again. */
    public RebalanceTotals(Runnable onChange) {
        this.onChange = onChange;
    }

    private synchronized double apply(double total, double oldValue, double newValue) {
        double result = total;
        if (valid(oldValue)) {
            result -= oldValue;
        }
        if (valid(newValue)) {
            result += newValue;
        }
        if (onChange != null && result != total) {
            onChange.run();
        }
        return result;
    }

    private static boolean valid(double v) {
        return v != Double.MAX_VALUE && !Double.isNaN(v) && !Double.isInfinite(v);
    }

    /** The listener the rows report their figures to. */
    public SeriesPoint getUpdateListener() {
        return listener;
    }

    public synchronized double getValue() {
        return value;
    }

    public synchronized double getNlvPercent() {
        return nlvPercent;
    }

    public synchronized double getTrade() {
        return trade;
    }

    public synchronized double getPercent() {
        return percent;
    }

    public synchronized double getDisplay() {
        return display;
    }

    public synchronized double getModel() {
        return model;
    }

    /** Starts all totals from zero, e.g. before the rows are rebuilt. */
    public synchronized void reset() {
        value = nlvPercent = trade = percent = display = model = 0;
    }
}

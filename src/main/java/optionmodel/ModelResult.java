package optionmodel;

import jclient.TopView;

/** The option model's values for one keep-alive preference, by market data view. */
public class ModelResult {

    private final GreekFormatter formatter;

    public ModelResult(GreekFormatter formatter) {
        this.formatter = formatter == null ? GreekFormatter.NONE : formatter;
    }

    /** True when the model has no current value for the view. */
    public boolean isUnavailable(TopView view) {
        return !formatter.isRelevant(view) || getPrice(view) == Double.MAX_VALUE;
    }

    /** The theoretical price of the view; Double.MAX_VALUE when not computed. */
    public double getPrice(TopView view) {
        return formatter.getTheoreticalPrice(view);
    }

    /** The model (theoretical) volatility of the view; NAN when not computed. */
    public com.ib.jolt.ref.Volatility getVolatility(TopView view) {
        com.ib.jolt.ref.Volatility vol = formatter.getTheoVolatility(view);
        return vol != null ? vol : com.ib.jolt.ref.Volatility.NAN;
    }

    /** True when the view's model values are stale, so the cell is marked. */
    public boolean isHighlighted(TopView view) {
        return formatter.isStale(view);
    }

    public GreekFormatter getFormatter() {
        return formatter;
    }
}

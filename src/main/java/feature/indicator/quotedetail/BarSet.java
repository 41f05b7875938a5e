package feature.indicator.quotedetail;

import java.util.EnumMap;
import java.util.Map;

/**
 * The bars of one cell: a value and a height ratio per bar. A bar without a ratio takes the full
 * height.
 */
public class BarSet implements BarModel {
    private final Map<Bar, Double> values = new EnumMap<Bar, Double>(Bar.class);
    private final Map<Bar, Double> ratios = new EnumMap<Bar, Double>(Bar.class);

    /** Sets the share of the cell height the bar takes; clamped to 0..1. */
    public void setBarRatio(Bar bar, double ratio) {
        ratios.put(bar, Math.max(0d, Math.min(1d, ratio)));
    }

    /** Sets the bar's value; a value that is no number counts as 0. */
    public void setBar(Bar bar, double value) {
        values.put(bar, Double.isNaN(value) || Double.isInfinite(value) ? 0d : value);
    }

    @Override
    public double getBar(Bar bar) {
        Double value = values.get(bar);
        return value == null ? 0d : value;
    }

    @Override
    public double getBarRatio(Bar bar) {
        Double ratio = ratios.get(bar);
        return ratio == null ? 1d : ratio;
    }
}

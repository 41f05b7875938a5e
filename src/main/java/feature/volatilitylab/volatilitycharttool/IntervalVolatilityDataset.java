/*
 * Presents the list-backed volatility series as an interval dataset. Each interval has zero width
 * in x and runs in y from a fixed start, when one is set, to the point's own value.
 */
package feature.volatilitylab.volatilitycharttool;

import java.util.List;

import jutils.ValueProvider;

import org.jfree.data.xy.IntervalXYDataset;

class IntervalVolatilityDataset extends VolatilityDataSourceBase implements IntervalXYDataset {
    /**
     * Double.MAX_VALUE means there is no fixed start. Passing it to the setter brings back the
     * per-point start values.
     */
    private double fixedStartY = Double.MAX_VALUE;

    public void setFixedStartY(double fixedStartY) {
        this.fixedStartY = fixedStartY;
    }

    public IntervalVolatilityDataset(ValueProvider<List<DataPoint>> data) {
        super(data);
    }

    @Override
    public Number getStartX(int i, int i2) {
        return getX(i, i2);
    }

    @Override
    public Number getEndX(int i, int i2) {
        return getX(i, i2);
    }

    @Override
    public Number getStartY(int i, int i2) {
        // With a fixed start of 0, a point at y 0.25 gives the interval 0 to 0.25. With no fixed
        // start, both ends are 0.25.
        return fixedStartY != Double.MAX_VALUE ? fixedStartY : getY(i, i2);
    }

    @Override public Number getEndY(int i, int i2) {
        return getY(i, i2);
    }

    @Override public double getEndXValue(int series, int item) {
        return getXValue(series, item);
    }

    @Override public double getEndYValue(int series, int item) {
        return getEndY(series, item).doubleValue();
    }

    @Override public double getStartXValue(int series, int item) {
        return getStartX(series, item).doubleValue();
    }

    @Override public double getStartYValue(int series, int item) {
        return getStartY(series, item).doubleValue();
    }
}

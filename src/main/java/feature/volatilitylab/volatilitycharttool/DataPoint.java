package feature.volatilitylab.volatilitycharttool;

import java.awt.Paint;
import java.util.List;

import feature.volatilitylab.base.DataSeries;

/**
 * A volatility series of the chart tool (e.g. the implied volatility of a contract over time):
 * its points in time order.
 */
class DataPoint extends DataSeries<Long, Double, TimeKey> {

    DataPoint(CharSequence label, String name, Paint paint) {
        super(label, name, paint);
    }

    /** The point at the time, or the nearest one before it; null before the first point. */
    @Override
    public TimeKey find(Long forValue) {
        TimeKey found = null;
        for (TimeKey point : getItems()) {
            if (point.getX() > forValue) {
                break;
            }
            found = point;
        }
        return found;
    }

    @Override
    public boolean contains(Long x) {
        for (TimeKey point : getItems()) {
            if (point.getX().equals(x)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TimeKey createPoint(Long x) {
        return TimeKey.of(x);
    }

    @Override
    public boolean isFinite(Long value) {
        return value != null;
    }

    /** Adds the volatility at the time, keeping the points in time order. */
    void put(long time, double volatility) {
        List<TimeKey> items = getItems();
        TimeKey point = new TimeKey(time, volatility);
        int index = items.size();
        while (index > 0 && items.get(index - 1).getX() > time) {
            index--;
        }
        items.add(index, point);
    }
}

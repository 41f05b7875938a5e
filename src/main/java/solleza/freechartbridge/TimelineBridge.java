package solleza.freechartbridge;

import java.util.List;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * The time line of a series: where its bars start and end, and which bars come before and after a
 * moment. Times are the bars' own times. Long.MAX_VALUE stands for a time the series does not have,
 * -1 for an index it does not have.
 */
public class TimelineBridge {

    private final BaseSeries series;

    public TimelineBridge(BaseSeries series) {
        this.series = series;
    }

    /** The index of the bar starting at the time, or -1. */
    public int indexOf(long time) {
        synchronized (series.getLock()) {
            List<ChartData> bars = series.getItems();
            for (int i = 0; i < bars.size(); i++) {
                if (bars.get(i).getTime() == time) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The start of the last bar starting before the time, or Long.MAX_VALUE when none does. */
    public long previousTime(long time) {
        synchronized (series.getLock()) {
            List<ChartData> bars = series.getItems();
            for (int i = bars.size() - 1; i >= 0; i--) {
                long barTime = bars.get(i).getTime();
                if (barTime < time) {
                    return barTime;
                }
            }
            return Long.MAX_VALUE;
        }
    }

    /** The start of the first bar starting after the time, or Long.MAX_VALUE when none does. */
    public long nextTime(long time) {
        synchronized (series.getLock()) {
            for (ChartData bar : series.getItems()) {
                if (bar.getTime() > time) {
                    return bar.getTime();
                }
            }
            return Long.MAX_VALUE;
        }
    }

    /** The base value of the bar at the index, or Double.MAX_VALUE when there is no such bar. */
    public double getValue(int index) {
        synchronized (series.getLock()) {
            return index >= 0 && index < series.size() ? series.getItem(index).getBaseValue() : Double.MAX_VALUE;
        }
    }

    /** The start of the bar holding the time; the time itself when no bar holds it. */
    public long getStart(long time) {
        ChartData bar = series.find(time);
        return bar.isSentinel() ? time : bar.getTime();
    }

    /** The end of the bar holding the time; the time itself when no bar holds it. */
    public long getEnd(long time) {
        ChartData bar = series.find(time);
        return bar.isSentinel() || bar.getEndTime() <= bar.getTime() ? time : bar.getEndTime();
    }
}

package cybezo.data.series;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import solleza.data.ChartData;

/**
 * The points of a chart drawn as a line: one value per time, kept in time order. Points are keyed
 * by their time.
 */
public class LineSeries {

    private final Data data = new Data();

    /** The line through the closes of the bars. */
    public static LineSeries ofCloses(List<ChartData> bars) {
        LineSeries series = new LineSeries();
        for (ChartData bar : bars) {
            series.add(bar.getTime(), bar.getClose());
        }
        return series;
    }

    /** Adds a point, replacing the one at the same time. */
    public void add(long time, double value) {
        data.put(time, value);
    }

    /** Index of the last point, -1 when empty. */
    public int getLastIndex() {
        return data.size() - 1;
    }

    public Data getData() {
        return data;
    }

    /** The points in time order. */
    public static final class Data {
        private final TreeMap<Long, Entry> entries = new TreeMap<>();
        private List<Long> keys = new ArrayList<>();

        synchronized void put(long time, double value) {
            if (entries.put(time, new Entry(time, value)) == null) {
                keys = new ArrayList<>(entries.keySet());
            }
        }

        public synchronized int size() {
            return entries.size();
        }

        /** Key of the point at the index. */
        public synchronized long getKeyAt(int index) {
            return keys.get(index);
        }

        /** Time of the point at the index. */
        public synchronized long getTimeAt(int index) {
            return entries.get(keys.get(index)).getTime();
        }

        /** The point with the key; null for none. */
        public synchronized Entry getEntry(long key) {
            return entries.get(key);
        }

        /** The points, by key. */
        public synchronized Map<Long, Entry> asMap() {
            return new TreeMap<>(entries);
        }
    }

    /** One point of the line. */
    public static final class Entry {
        private final long time;
        private final double value;

        Entry(long time, double value) {
            this.time = time;
            this.value = value;
        }

        public long getTime() {
            return time;
        }

        public double getValue() {
            return value;
        }
    }
}

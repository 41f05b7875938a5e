package cybezo.data.series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;

import solleza.freechartbridge.BridgeItem;

/**
 * The series items of a plot as one jfree dataset: series i is the graph of item i, its bars at
 * their times with their closes as values.
 */
public class SeriesCollection extends AbstractXYDataset implements Iterable<SeriesItem> {

    private static final long serialVersionUID = 1L;

    private final List<SeriesItem> items;
    private final boolean notifyOnChange;

    public SeriesCollection() {
        this(true, 8);
    }

    /**
     * @param notifyOnChange whether adding or removing items tells the dataset's listeners
     * @param capacity expected number of items
     */
    public SeriesCollection(boolean notifyOnChange, int capacity) {
        this.notifyOnChange = notifyOnChange;
        this.items = new ArrayList<>(Math.max(capacity, 1));
    }

    public synchronized void addItem(SeriesItem item) {
        if (item == null) {
            return;
        }
        items.add(item);
        changed();
    }

    public synchronized boolean removeItem(SeriesItem item) {
        boolean removed = items.remove(item);
        if (removed) {
            changed();
        }
        return removed;
    }

    /** The items, in series order; the list cannot be changed. */
    public synchronized List<SeriesItem> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public synchronized SeriesItem getItem(int index) {
        return items.get(index);
    }

    /**
     * The graph of a series.
     * @param loadedOnly whether index counts only items whose graph has bars
     */
    public synchronized BridgeItem getSeries(int index, boolean loadedOnly) {
        if (!loadedOnly) {
            return items.get(index).getSource();
        }
        int position = 0;
        for (SeriesItem item : items) {
            if (item.getSource() != null && item.getSource().getItemCount() > 0) {
                if (position++ == index) {
                    return item.getSource();
                }
            }
        }
        throw new IndexOutOfBoundsException("No loaded series " + index);
    }

    @Override
    public Iterator<SeriesItem> iterator() {
        return getItems().iterator();
    }

    @Override
    public synchronized int getSeriesCount() {
        return items.size();
    }

    @Override
    public synchronized Comparable getSeriesKey(int series) {
        SeriesItem item = items.get(series);
        return item.getSource() != null ? item.getSource().getKey() : item.getDisplayName();
    }

    @Override
    public synchronized int getItemCount(int series) {
        BridgeItem source = items.get(series).getSource();
        return source == null ? 0 : source.getItemCount();
    }

    @Override
    public synchronized Number getX(int series, int item) {
        return Double.valueOf(getXValue(series, item));
    }

    @Override
    public synchronized double getXValue(int series, int item) {
        return items.get(series).getSource().getTime(item);
    }

    @Override
    public synchronized Number getY(int series, int item) {
        return Double.valueOf(getYValue(series, item));
    }

    @Override
    public synchronized double getYValue(int series, int item) {
        return items.get(series).getSource().getValue(item);
    }

    private void changed() {
        if (notifyOnChange) {
            fireDatasetChanged();
        }
    }
}

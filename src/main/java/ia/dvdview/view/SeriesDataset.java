package ia.dvdview.view;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * A dataset of one series whose points a subclass loads into the x and y lists. reload() loads
 * them again and tells the chart.
 */
public abstract class SeriesDataset extends AbstractXYDataset {
    private static final long serialVersionUID = 1L;

    private final String seriesKey;
    protected final List<Long> xValues = new ArrayList<>();
    protected final List<Double> yValues = new ArrayList<>();

    protected SeriesDataset(String seriesKey) {
        this.seriesKey = seriesKey;
    }

    /** Fills xValues and yValues with the points of the series. */
    protected abstract void loadData();

    /** Loads the points again and tells the listeners. */
    public void reload() {
        loadData();
        fireDatasetChanged();
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public Comparable<?> getSeriesKey(int series) {
        return seriesKey;
    }

    @Override
    public int getItemCount(int series) {
        return Math.min(xValues.size(), yValues.size());
    }

    @Override
    public Number getX(int series, int item) {
        return xValues.get(item);
    }

    @Override
    public Number getY(int series, int item) {
        return yValues.get(item);
    }
}

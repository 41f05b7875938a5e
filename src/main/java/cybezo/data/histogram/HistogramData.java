package cybezo.data.histogram;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import com.ib.chart.bridge.BridgeDataset;
import com.ib.chart.charting.axis.AxisLayout;
import com.ib.chart.charting.plot.ChartPlot2;

import jclient.Contract2;

import jutils.Quantity;

import solleza.settings.TimePeriod;

/**
 * The volume-at-price histogram of a chart's main contract: the volume of the bars of the price
 * plot, summed per price band. It follows the price plot's data and is recomputed whenever it
 * changes; its plot shows the bands horizontally beside the prices.
 */
public class HistogramData implements DatasetChangeListener {

    /** Number of price bands the range of the prices is split into. */
    public static final int BAND_COUNT = 50;

    private final Contract2 contract;
    private final TimePeriod timePeriod;
    private final boolean rth;
    private final XYSeries bands = new XYSeries("Volume", true, false);
    private final XYSeriesCollection dataset = new XYSeriesCollection(bands);
    private ChartPlot2 pricePlot;
    private XYDataset source;
    private double bandHeight;

    public HistogramData(ChartPlot2 pricePlot, Contract2 contract, TimePeriod timePeriod, boolean rth) {
        this.contract = contract;
        this.timePeriod = timePeriod;
        this.rth = rth;
        attach(pricePlot);
    }

    public Contract2 getContract() {
        return contract;
    }

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    /** Whether only the bars of regular trading hours are counted. */
    public boolean isRth() {
        return rth;
    }

    /** The bands: x is the middle price of a band, y its volume. */
    public XYDataset getDataset() {
        return dataset;
    }

    /** Height of one price band as of the last computation. */
    public double getBandHeight() {
        return bandHeight;
    }

    /** Follows the data of another price plot; null stops following and empties the histogram. */
    public void attach(ChartPlot2 plot) {
        if (source != null) {
            source.removeChangeListener(this);
        }
        pricePlot = plot;
        source = plot == null ? null : plot.getDataset(0);
        if (source != null) {
            source.addChangeListener(this);
        }
        recompute();
    }

    /** Stops following the price plot. */
    public void dispose() {
        attach(null);
    }

    @Override
    public void datasetChanged(DatasetChangeEvent event) {
        recompute();
    }

    /** Sums the volume of the price plot's bars into the price bands. */
    public synchronized void recompute() {
        bands.setNotify(false);
        bands.clear();
        XYDataset data = source;
        if (data != null && data.getSeriesCount() > 0) {
            int count = data.getItemCount(0);
            double low = Double.POSITIVE_INFINITY;
            double high = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < count; i++) {
                double price = data.getYValue(0, i);
                if (!Double.isNaN(price)) {
                    low = Math.min(low, price);
                    high = Math.max(high, price);
                }
            }
            if (low <= high) {
                bandHeight = high > low ? (high - low) / BAND_COUNT : 1.0;
                double[] volumes = new double[BAND_COUNT];
                for (int i = 0; i < count; i++) {
                    double price = data.getYValue(0, i);
                    if (Double.isNaN(price)) {
                        continue;
                    }
                    int band = Math.min(BAND_COUNT - 1, (int) ((price - low) / bandHeight));
                    volumes[band] += volumeOf(data, i);
                }
                for (int band = 0; band < BAND_COUNT; band++) {
                    if (volumes[band] > 0) {
                        bands.add(low + (band + 0.5) * bandHeight, volumes[band], false);
                    }
                }
            }
        }
        bands.setNotify(true);
    }

    private static double volumeOf(XYDataset data, int item) {
        if (data instanceof BridgeDataset) {
            Quantity volume = ((BridgeDataset) data).getVolume(0, item);
            return volume == null ? 0.0 : volume.doubleValue();
        }
        return 1.0;
    }

    /**
     * The plot of the histogram: bands drawn horizontally over a price axis that follows the
     * price plot's value axis.
     */
    public static ChartPlot2 createPlot(HistogramData histogram, final AxisLayout priceAxis, Contract2 contract) {
        ChartPlot2 plot = new ChartPlot2(histogram.pricePlot == null ? null : histogram.pricePlot.getChart(),
                contract == null ? "Histogram" : "Histogram " + contract.getSymbol());
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        final NumberAxis prices = new NumberAxis();
        prices.setVisible(false);
        if (priceAxis != null) {
            prices.setRange(priceAxis.getRange());
            priceAxis.addChangeListener(new AxisChangeListener() {
                @Override
                public void axisChanged(AxisChangeEvent event) {
                    prices.setRange(priceAxis.getRange());
                }
            });
        }
        NumberAxis volumes = new NumberAxis();
        volumes.setTickLabelsVisible(false);
        plot.setDomainAxis(prices);
        plot.setRangeAxis(volumes);
        XYBarRenderer renderer = new XYBarRenderer(0.1);
        renderer.setShadowVisible(false);
        plot.setRenderer(renderer);
        plot.setDataset(histogram.getDataset());
        return plot;
    }
}

/*
 * Hosts one StrikeChart per ChartSeries as subplots of a single ScrollableCombinedRangeXYPlot. The
 * combined plot owns range scrolling and each subplot keeps its own domain axis. Charts live in a
 * sorted map keyed by series. updateKeys rebuilds that map and then hands every subplot back to
 * the plot in key order. Each dataset is routed to the chart of its own series.
 */
package altatec.chart;

import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.plot.scroll.ScrollableCombinedRangeXYPlot;
import com.ib.chart.plot.scroll.XYScrollable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Maps;

import ia.altatec.Constants.StrikeMode;
import ia.altatec.AltaTecContent;
import ia.altatec.model.AltaTecPanel;

import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import jclient.Contract2;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;

final class CombinedChartHost implements ChartHost<ChartSeries> {
    private final ScrollableCombinedRangeXYPlot plot = new ScrollableCombinedRangeXYPlot(null);
    /**
     * The sorted key order is the order forEachChart visits charts, so it fixes the order in which
     * updateKeys re-adds the subplots.
     */
    private final Map<ChartSeries, StrikeChart> charts = Maps.newTreeMap();
    private final AltaTecPanel model;
    private AltaTecContent content;

    @Override public boolean isSingleChart() { return false; }
    @Override public XYPlot getPlot() { return plot; }
    @Override public XYScrollable getScrollable() { return plot; }

    public CombinedChartHost(final AltaTecPanel model, final AltaTecContent content) {
        this.model = model;
        this.content = content;
    }

    @Override public void destroy() {
        reset();
        Destroyables.silentDestroy(plot);
    }

    @Override public void reset() {
        // Subplots are detached from the plot before they are destroyed, and the map is emptied
        // last. The plot itself stays usable for a later updateKeys.
        forEachChart(plot::remove);
        forEachChart(StrikeChart::destroy);
        charts.clear();
    }

    @Override public void addDataset(final int index, final ChartDataModel dataset,
            final XYToolTipGenerator generator, final Supplier<ColorScheme<ChartSeries>> colorScheme) {
        // The caller's index is ignored because each series has its own chart, so the dataset
        // always goes to slot 0. A chart for the series must already exist (created through
        // updateKeys); otherwise get returns null and this call throws NullPointerException.
        charts.get(dataset.getSeries()).addDataset(0, dataset, generator, colorScheme);
    }

    @Override public void updateKeys(final Set<ChartSeries> removed, final Set<ChartSeries> added) {
        // All subplots are detached first, so the plot never holds a destroyed chart. For example,
        // with charts A and B, removed {A} and added {C}: A and B are detached, A is destroyed, B
        // is reset, C is created, then B and C are added.
        forEachChart(plot::remove);
        removed.forEach(CombinedChartHost.this::removeChart);
        forEachChart(StrikeChart::resetChart);
        added.forEach(CombinedChartHost.this::addChart);
        forEachChart(plot::add);
    }

    @Override public ValueAxis getDomainAxis(final ChartSeries key) {
        return charts.get(key).getDomainAxis();
    }

    @Override public void unlockScroll() {
        // Range scrolling belongs to the combined plot and domain scrolling to each subplot, so
        // both levels are unlocked.
        plot.getScrollSupport(AxisType.RANGE).setLocked(false);
        forEachChart(CombinedChartHost::unlockDomain);
    }

    @Override public void forEachChart(final Consumer<StrikeChart> action) {
        charts.values().forEach(action);
    }

    @Override public void applyStrikeMode(final StrikeMode mode) {
        for (final Map.Entry<ChartSeries, StrikeChart> entry : charts.entrySet()) {
            final Contract2 contract = entry.getKey().getContract();
            // Each chart gets a format built from its own series' contract, or null when the mode
            // is percentage or the contract is not valid.
            final PriceNumberFormat format = mode.percentage() || !Contract2.isValid(contract)
                    ? null
                    : new PriceNumberFormat(contract);
            entry.getValue().applyFormat(format, format);
        }
    }

    private static void unlockDomain(final StrikeChart chart) {
        chart.getScrollSupport(AxisType.DOMAIN).setLocked(false);
    }

    private void addChart(final ChartSeries series) {
        charts.put(series, new StrikeChart(model, content));
    }

    private void removeChart(final ChartSeries series) {
        Destroyables.silentDestroy(charts.remove(series));
    }
}

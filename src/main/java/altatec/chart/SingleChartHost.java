/*
 * Puts every series into one StrikeChart, which serves as both the plot and the scrollable. All
 * series share one domain axis, and datasets keep the index the caller gives them. Key changes
 * never create or drop charts; they only reset the single chart.
 */
package altatec.chart;

import com.ib.chart.plot.scroll.AxisType;
import com.ib.chart.plot.scroll.XYScrollable;
import com.ib.jolt.util.Destroyables;

import ia.altatec.Constants.StrikeMode;
import ia.altatec.AltaTecContent;
import ia.altatec.model.AltaTecPanel;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import jclient.Contract2;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

final class SingleChartHost implements ChartHost<ChartSeries> {
    private final StrikeChart chart;

    @Override public boolean isSingleChart() { return true; }
    @Override public XYPlot getPlot() { return chart; }
    @Override public XYScrollable getScrollable() { return chart; }

    public SingleChartHost(final AltaTecPanel model, final AltaTecContent content) {
        chart = new StrikeChart(model, content);
    }

    @Override public void destroy() {
        Destroyables.silentDestroy(chart);
    }

    @Override public void reset() {
        chart.resetChart();
    }

    @Override public void addDataset(final int index, final ChartDataModel dataset,
            final XYToolTipGenerator generator, final Supplier<ColorScheme<ChartSeries>> colorScheme) {
        // The caller's index is kept here, unlike the combined host, because all datasets share
        // this one chart.
        chart.addDataset(index, dataset, generator, colorScheme);
    }

    @Override public void updateKeys(final Set<ChartSeries> removed, final Set<ChartSeries> added) {
        // Both sets are ignored: any key change just clears the single chart through reset.
        reset();
    }

    @Override public ValueAxis getDomainAxis(final ChartSeries key) {
        // The key is ignored because every series shares the one domain axis.
        return chart.getDomainAxis();
    }

    @Override public void unlockScroll() {
        chart.getScrollSupport(AxisType.RANGE).setLocked(false);
        chart.getScrollSupport(AxisType.DOMAIN).setLocked(false);
    }

    @Override public void forEachChart(final Consumer<StrikeChart> action) {
        action.accept(chart);
    }

    @Override public void applyStrikeMode(final StrikeMode mode) {
        // The format comes from the first dataset that is a ChartDataModel, and the loop returns
        // right after applying it. Datasets of other types are skipped. If none qualifies, the
        // chart's format is left unchanged. For example, with datasets [other, model of X, model
        // of Y], only X's contract is used. The null rule is the same as in the combined host:
        // percentage mode or an invalid contract gives null.
        final int count = chart.getDatasetCount();
        for (int i = 0; i < count; i++) {
            final XYDataset dataset = chart.getDataset(i);
            if (dataset instanceof ChartDataModel) {
                final Contract2 contract = ((ChartDataModel)dataset).getSeries().getContract();
                final boolean percentage = mode.percentage();
                final PriceNumberFormat domainFormat = percentage || !Contract2.isValid(contract) ? null : new PriceNumberFormat(contract);
                chart.applyFormat(domainFormat, domainFormat);
                return;
            }
        }
    }
}

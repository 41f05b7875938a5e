package altatec.chart;

import com.ib.chart.plot.scroll.XYScrollable;
import com.ib.jolt.util.Destroyable;

import ia.altatec.Constants.StrikeMode;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;

/**
 * Holds the strike charts of a volatility view: either one chart for every series, or one chart per
 * series key combined over a shared range axis.
 */
interface ChartHost<K> extends Destroyable {

    /** Whether every series is drawn in a single chart. */
    boolean isSingleChart();

    /** The plot the chart panel shows. */
    XYPlot getPlot();

    /** The scrollable side of the plot, for the scroll bars. */
    XYScrollable getScrollable();

    /** Clears the charts of their datasets. */
    void reset();

    /** Puts the dataset of a series into its chart, drawn in the colours of the scheme. */
    void addDataset(int index, ChartDataModel dataset, XYToolTipGenerator generator, Supplier<ColorScheme<K>> colorScheme);

    /** The series keys shown changed: the removed ones leave, the added ones get a place. */
    void updateKeys(Set<K> removed, Set<K> added);

    /** The strike axis the key's series is drawn against. */
    ValueAxis getDomainAxis(K key);

    /** Lets the user scroll both axes again. */
    void unlockScroll();

    void forEachChart(Consumer<StrikeChart> action);

    /** Shows strikes as prices or as percentages, as the mode says. */
    void applyStrikeMode(StrikeMode mode);
}

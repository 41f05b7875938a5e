package altatec.chart;

import com.ib.chart.plot.scroll.ScrollableXYPlot;
import com.ib.jolt.util.Destroyable;

import ia.altatec.AltaTecContent;
import ia.altatec.model.AltaTecPanel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.function.Supplier;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * A scrollable plot of implied volatility (range) against strike (domain). Each dataset slot holds
 * the curves of one chart series, drawn as lines with point shapes in the series' colours.
 */
class StrikeChart extends ScrollableXYPlot implements Destroyable {
    private static final long serialVersionUID = 1L;

    private final transient AltaTecPanel model;
    private final transient AltaTecContent content;
    private boolean destroyed;

    StrikeChart(AltaTecPanel model, AltaTecContent content) {
        super(createAxis(), createAxis(), null);
        this.model = model;
        this.content = content;
        ((NumberAxis) getRangeAxis()).setAutoRangeIncludesZero(false);
        ((NumberAxis) getDomainAxis()).setAutoRangeIncludesZero(false);
    }

    private static NumberAxis createAxis() {
        NumberAxis axis = new NumberAxis();
        axis.setAutoRangeIncludesZero(false);
        return axis;
    }

    AltaTecPanel getModel() {
        return model;
    }

    AltaTecContent getContent() {
        return content;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /** Drops every dataset and renderer, so the chart is empty until datasets are added again. */
    void resetChart() {
        int count = getDatasetCount();
        for (int i = 0; i < count; i++) {
            setDataset(i, null);
            setRenderer(i, null);
        }
        clearAnnotations();
    }

    /**
     * Puts the dataset in the slot with a line renderer whose series colours come from the scheme:
     * each curve of the dataset takes the indexed colour of the dataset's chart series, or its plain
     * colour while the scheme is off.
     */
    void addDataset(int index, ChartDataModel dataset, XYToolTipGenerator generator, Supplier<ColorScheme<ChartSeries>> colorScheme) {
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
        renderer.setBaseToolTipGenerator(generator);
        ColorScheme<ChartSeries> scheme = colorScheme == null ? null : colorScheme.get();
        if (scheme != null && dataset != null) {
            for (int i = 0; i < dataset.getSeriesCount(); i++) {
                Color color = scheme.isEnabled()
                        ? scheme.colorOfIndexed(dataset.getSeries(), i)
                        : scheme.colorOf(dataset.getSeries());
                if (color != null) {
                    renderer.setSeriesPaint(i, color);
                }
            }
        }
        setRenderer(index, renderer);
        setDataset(index, dataset);
    }

    /** Formats the tick labels of the axes; a null format goes back to the axis' own. */
    void applyFormat(NumberFormat domainFormat, NumberFormat rangeFormat) {
        applyFormat(getDomainAxis(), domainFormat);
        applyFormat(getRangeAxis(), rangeFormat);
    }

    private static void applyFormat(ValueAxis axis, NumberFormat format) {
        if (axis instanceof NumberAxis) {
            ((NumberAxis) axis).setNumberFormatOverride(format);
        }
    }

    /** Sets the fonts of the axis labels and of their tick labels. */
    void setFonts(Font labelFont, Font tickLabelFont) {
        for (ValueAxis axis : new ValueAxis[] { getDomainAxis(), getRangeAxis() }) {
            if (axis == null) {
                continue;
            }
            if (labelFont != null) {
                axis.setLabelFont(labelFont);
            }
            if (tickLabelFont != null) {
                axis.setTickLabelFont(tickLabelFont);
            }
        }
    }

    private boolean highlighting;
    private boolean regionHighlighting;
    private boolean tooltips = true;

    /**
     * How the chart shows its curves: point shapes while strike points are highlighted, the
     * crosshair lines, and the tooltips of its renderers.
     */
    void setDisplayOptions(boolean highlighting, boolean regionHighlighting, boolean crosshair, boolean tooltips) {
        this.highlighting = highlighting;
        this.regionHighlighting = regionHighlighting;
        this.tooltips = tooltips;
        setDomainCrosshairVisible(crosshair);
        setRangeCrosshairVisible(crosshair);
        for (int i = 0; i < getRendererCount(); i++) {
            if (getRenderer(i) instanceof XYLineAndShapeRenderer) {
                XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) getRenderer(i);
                renderer.setBaseShapesVisible(highlighting || regionHighlighting);
                renderer.setBaseCreateEntities(tooltips || highlighting || regionHighlighting);
            }
        }
    }

    boolean isHighlighting() {
        return highlighting;
    }

    boolean isRegionHighlighting() {
        return regionHighlighting;
    }

    boolean showsTooltips() {
        return tooltips;
    }

    /** The number of curves over every dataset of the chart. */
    int getCurveCount() {
        int total = 0;
        for (int i = 0; i < getDatasetCount(); i++) {
            XYDataset dataset = getDataset(i);
            total += dataset == null ? 0 : dataset.getSeriesCount();
        }
        return total;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        resetChart();
        destroyScrollSupports();
    }
}

package ia.termstruct;

import app.gui.Fonts;
import app.gui.GuiBase;

import com.ib.chart.Charts;
import com.ib.chart.axis.CrosshairUpdater;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.plot.scroll.Util;
import com.ib.chart.plot.scroll.XYScrollable;
import com.ib.jolt.gui.fonts.FontChangeListenerIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.text.NoParseNumberFormat;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.data.Tuple2;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.chart.TermStructChartEvents;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.ui.ColorProvider;

import ia.ChartWarningLabels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Base of the term structure charts: one plot with a dataset slot for each dataset of its source,
 * expiries along the domain axis. It listens to the source and rebuilds the datasets when they
 * change; subclasses make the renderers and datasets, and say how fonts and colors are applied.
 * Everything registered in destroyables is released when the chart is destroyed.
 */
public abstract class TermStructChartBase implements WintabEventListener, XYItemLabelGenerator, Destroyable {

    /** Released, newest first, when the chart is destroyed. */
    protected final Destroyables.Collector destroyables = Destroyables.newCollector();
    /** The domain axis: the expiry dates of the items. */
    protected final HighlightingAxis dateKey = createDomainAxis();
    /** The stroke the domain crosshair is drawn with: a thin dashed line. */
    protected final Stroke crosshairStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f,
            new float[] {2f, 2f}, 0f);

    private final TermStructDataSource<?> source;
    /** Moves the domain crosshair with the pointer and hides it when the pointer leaves. */
    private final CrosshairUpdater crosshair = new CrosshairUpdater(true, false);

    protected TermStructChartBase(TermStructDataSource<?> source) {
        this.source = source;
        source.addListener(this);
        destroyables.add(() -> source.removeListener(this));
        FontChangeListenerIf fontListener = fontManager -> refreshFonts();
        Fonts.getFontManager().addFontChangeListener(fontListener);
        destroyables.add(() -> Fonts.getFontManager().removeFontChangeListener(fontListener));
        // The datasets the source holds already are put in once the subclass has built its plot.
        SwingUtilities.invokeLater(() -> {
            if (!destroyables.isDestroyed() && getPlot() != null) {
                refreshDatasets();
            }
        });
    }

    /** The shape the points are drawn with. */
    protected abstract Shape getShape();

    /** The shape a selected point is drawn with. */
    protected abstract Shape getHighlightShape();

    /** The color of the series of today. */
    protected abstract Color getPrimaryColor();

    /** The color of the series of the other dates. */
    protected abstract Color getSecondaryColor();

    /** The color of the crosshair and of the selected points. */
    protected abstract Color getHighlightColor();

    protected abstract JFreeChart getChart();

    protected abstract ChartPanel getChartPanel();

    protected abstract Stroke getCrosshairStroke();

    protected abstract TermStructPlot getPlot();

    /** The component that shows the chart. */
    public abstract JComponent getComponent();

    /** Puts the dataset of the contract into the plot's slot at the index, with its renderer. */
    protected abstract void createDataset(ContractID id, int index, TermStructSeriesDataset dataset);

    /** Drops the renderers made so far, and the datasets with them. */
    protected abstract void clearRenderers();

    /** Empties the plot's dataset slots from the index on. */
    protected abstract void clearDatasets(int index);

    protected abstract void applyFont(Font font);

    /** Colors series i of every dataset with the color of keys.get(i). */
    protected abstract void applyColors(ColorProvider<CustomDate> provider, List<CustomDate> keys);

    protected abstract void setCrosshairVisible(boolean visible);

    /** Unlocks the scrollbars, so the axes fit the data again. */
    protected abstract void unlockScrollSupport();

    /** Whether the item with these values has no point on the chart. */
    protected abstract boolean isMissingValue(double x, double y);

    /** The x and y value of the item of the chart dataset. */
    protected abstract Tuple2<Double, Double> getItemValues(XYDataset dataset, int series, int item)
            throws TermStructDataException;

    /** The source whose datasets the chart draws. */
    protected TermStructDataSource<?> getSource() {
        return source;
    }

    /**
     * New datasets (the source's datasets changed, or a dataset announced itself) are put into the
     * plot; a color change recolors the series.
     */
    @Override
    public void onEvent(WintabEvent event) {
        if (getPlot() == null) {
            return;
        }
        if (event == TermStructChartEvents.DATASETS_CHANGED || event instanceof TermStructSeriesDataset) {
            refreshDatasets();
        } else if (event instanceof TermStructColorEvent) {
            refreshColors();
        } else if (event == WintabEvent.EC_CHANGED) {
            updateExpiryWarningPlaceholder();
        }
    }

    /**
     * Puts the source's datasets into the plot, one slot each in the source's order, and clears
     * the slots left over. The crosshair of the old data is hidden and the scrollbars unlocked.
     */
    protected void refreshDatasets() {
        clearRenderers();
        int index = 0;
        for (Map.Entry<ContractID, ? extends List<? extends TermStructSeriesDataset>> entry : source.getDatasets().entrySet()) {
            for (TermStructSeriesDataset dataset : entry.getValue()) {
                createDataset(entry.getKey(), index++, dataset);
            }
        }
        clearDatasets(index);
        LogWriter.Debug(this, "datasets refreshed", index);
        applyShapes();
        refreshColors();
        refreshFonts();
        setCrosshairVisible(false);
        unlockScrollSupport();
        updateExpiryWarningPlaceholder();
    }

    /** Colors the series by their dates: those of the first dataset with series. */
    protected void refreshColors() {
        applyColors(this::getDateColor, getSeriesDates());
    }

    /** Gives the chart the font of the analytics windows again. */
    protected void refreshFonts() {
        if (getPlot() == null) {
            return;
        }
        applyFont(GuiBase.FONT_TYPE.font());
    }

    /**
     * While nothing is selected the empty plot shows the expiry warning in its place; otherwise it
     * shows no text.
     */
    protected void updateExpiryWarningPlaceholder() {
        TermStructPlot plot = getPlot();
        if (plot != null) {
            plot.setNoDataMessage(source.hasSelection() ? null : ChartWarningLabels.expiryWarningText());
        }
    }

    /** The color of the series of the date: the primary one for today, the secondary one otherwise. */
    protected Color getDateColor(CustomDate date) {
        return CustomDate.today.isSameDate(date) ? getPrimaryColor() : getSecondaryColor();
    }

    /** The dates of the series, from the first dataset of the plot that has series. */
    private List<CustomDate> getSeriesDates() {
        for (Map.Entry<ContractID, ? extends List<? extends TermStructSeriesDataset>> entry : source.getDatasets().entrySet()) {
            for (TermStructSeriesDataset dataset : entry.getValue()) {
                if (dataset.getSeriesCount() > 0) {
                    return dataset.getSeriesNames();
                }
            }
        }
        return Collections.emptyList();
    }

    /** Every renderer of the plot draws its points with the chart's shape, not one of its own. */
    private void applyShapes() {
        TermStructPlot plot = getPlot();
        for (int r = 0, count = plot.getRendererCount(); r < count; r++) {
            XYItemRenderer renderer = plot.getRenderer(r);
            if (renderer instanceof AbstractRenderer) {
                AbstractRenderer shapes = (AbstractRenderer) renderer;
                shapes.setAutoPopulateSeriesShape(false);
                shapes.setBaseShape(getShape(), false);
            }
        }
    }

    /**
     * The plot of the source: the domain axis, the range axis and the renderer shared by the
     * datasets, if any. The domain crosshair is drawn with the chart's stroke and highlight color.
     */
    protected TermStructPlot createPlot(TermStructDataSource<?> dataSource, HighlightingAxis domainAxis,
            HighlightingAxis rangeAxis, XYItemRenderer renderer) {
        TermStructPlot plot = new TermStructPlot(domainAxis, rangeAxis, renderer);
        plot.setBackgroundPaint(GuiBase.BACKGROUND);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinePaint(GuiBase.FOREGROUND);
        plot.setDomainCrosshairStroke(getCrosshairStroke());
        plot.setDomainCrosshairPaint(getHighlightColor());
        plot.setDomainCrosshairLockedOnData(false);
        plot.setNoDataMessagePaint(GuiBase.FOREGROUND);
        plot.setNoDataMessage(dataSource.hasSelection() ? null : ChartWarningLabels.expiryWarningText());
        return plot;
    }

    /** The chart of the plot, without title or legend. */
    protected JFreeChart createChart(XYPlot plot) {
        JFreeChart chart = new JFreeChart("", null, plot, false);
        chart.setBackgroundPaint(GuiBase.BACKGROUND);
        TextTitle title = chart.getTitle();
        if (title != null) {
            title.setPaint(GuiBase.FOREGROUND);
        }
        return chart;
    }

    /** The panel of the chart, with tooltips and the domain crosshair following the pointer. */
    protected ChartPanel createChartPanel(JFreeChart chart) {
        ChartPanel chartPanel = new ChartPanel(chart, false, false, false, false, true);
        Charts.turnOffScaling(chartPanel);
        chartPanel.setBackground(GuiBase.BACKGROUND);
        chartPanel.addMouseListener(crosshair);
        chartPanel.addChartMouseListener(crosshair);
        return chartPanel;
    }

    /** The chart panel wrapped in the scrollbars of the scrollable plot. */
    protected JComponent createComponent(XYPlot plot, XYScrollable scrollable) {
        return Util.addScrollBars(getChartPanel(), plot, scrollable);
    }

    /** The domain axis: expiry times (UTC midnight, in millis) shown as dates. */
    private static HighlightingAxis createDomainAxis() {
        HighlightingAxis axis = new HighlightingAxis();
        axis.setLabelPaint(GuiBase.FOREGROUND);
        axis.setTickLabelPaint(GuiBase.FOREGROUND);
        axis.setAutoRangeIncludesZero(false);
        axis.setAutoRangeStickyZero(false);
        axis.setNumberFormatOverride(new ExpiryFormat());
        return axis;
    }

    /**
     * The label of the item: its y value in the range axis format. Items without a point and
     * items whose values cannot be read have none.
     */
    @Override
    public String generateLabel(XYDataset dataset, int series, int item) {
        Tuple2<Double, Double> values;
        try {
            values = getItemValues(dataset, series, item);
        } catch (TermStructDataException e) {
            LogWriter.Warn(this, "no label for item", series, item, e);
            return null;
        }
        double x = values.getFirst();
        double y = values.getSecond();
        if (isMissingValue(x, y) || Double.isNaN(y)) {
            return null;
        }
        ValueAxis axis = getPlot().getRangeAxis();
        if (axis instanceof NumberAxis) {
            NumberAxis numberAxis = (NumberAxis) axis;
            NumberFormat format = numberAxis.getNumberFormatOverride();
            return format != null ? format.format(y) : numberAxis.getTickUnit().valueToString(y);
        }
        return Double.toString(y);
    }

    /** Releases everything registered in destroyables. */
    @Override
    public void destroy() {
        destroyables.destroy();
    }

    /** Formats expiry times as dates in UTC, where the expiries fall on midnight. */
    private static final class ExpiryFormat extends NoParseNumberFormat {
        private static final long serialVersionUID = 1L;

        private final transient DomainContext context = new DomainContext(TimeZone.getTimeZone("UTC"));

        @Override
        public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
            return toAppendTo.append(TermStructureDomainMode.DATE.formatTickLabel(context, (long) number));
        }
    }
}

/*
 * Builds and drives a dark-themed price-scan chart and returns it wrapped in a LoadingPanel, which
 * callers place in the UI. The constructor links a ScanPlot back to this view and sets up the
 * axes, a line renderer, two vertical price markers and the mouse listeners. It then pulls the
 * first data with updateSeries, and refresh repeats that pull from the PriceScanPlotModel.
 * ScanPlot reads the axes, the model, the crosshair updater, the loading panel and the shared
 * notifyEnabled flag through the package-level static accessors at the end.
 */
package com.ib.chart.pricescan;

import com.ib.chart.axis.CrosshairUpdater;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.common.LoadingPanel;
import com.ib.chart.renderer.EntitySelector;
import com.ib.chart.renderer.MarkerTooltipRenderer;
import com.ib.chart.renderer.SelectableValueMarker;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import calvarel.Directory;

public class PriceScanView {

    private static final int markerRadius = 3;
    private static final int markerOffset = 3;

    private static final Color backgroundColor = Color.BLACK;
    private static final Color foregroundColor = Color.WHITE;
    private static final Color gridColor = Color.GRAY;
    private static final Color markerColor = Color.LIGHT_GRAY;
    private static final Stroke thinStroke = new BasicStroke(0.5f);
    private static final Color referenceColor = Color.YELLOW;
    private static final Stroke thickStroke = new BasicStroke(1.5f);

    private final PriceScanPlotModel model;
    private final ScanPlot plot;
    /**
     * Draws lines and no shapes, since XYLineAndShapeRenderer takes (lines=true, shapes=false);
     * updateSeries sets each series' stroke and paint.
     */
    private final AbstractXYItemRenderer renderer = new MarkerTooltipRenderer(new XYLineAndShapeRenderer(true, false));
    /**
     * Shared with ScanPlot: while it is false the plot drops its own change events, and ScanPlot
     * clears it around drawing the crosshair balls.
     */
    private final AtomicBoolean notifyEnabled = new AtomicBoolean(true);

    private final HighlightingAxis domainAxis = new HighlightingAxis();
    private final HighlightingAxis rangeAxis = new HighlightingAxis();
    private final CrosshairUpdater crosshairUpdater;
    private final JFreeChart chart;
    private final ChartPanel chartPanel;
    private final LoadingPanel loadingPanel;

    /**
     * Both markers start at NaN, so they have no position until updateSeries copies in the model's
     * reference and close prices. They sit on the domain axis, which is the price axis.
     */
    private final ValueMarker referenceMarker = new SelectableValueMarker(Double.NaN, markerColor, thinStroke, referenceColor, thickStroke);
    private final ValueMarker closeMarker = new SelectableValueMarker(Double.NaN, markerColor, thinStroke, referenceColor, thickStroke);

    private Font labelFont;
    private String displayText;
    private boolean hasData;

    /**
     * @return the UI component
     */
    public JComponent getComponent() {
        return loadingPanel;
    }

    public PriceScanView(PriceScanPlotModel model) {
        this.model = model;

        // The plot must exist before createChart, which hands it to the JFreeChart, and the chart
        // must exist before createChartPanel.
        plot = new ScanPlot(this);

        chart = createChart();
        chartPanel = createChartPanel();
        loadingPanel = new LoadingPanel(chartPanel);

        // The price axis auto-range need not reach zero, so it fits the prices, e.g. 95 to 105
        // instead of 0 to 105.
        domainAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setAutoRangeStickyZero(false);

        plot.setDomainAxis(domainAxis);
        plot.setRangeAxis(rangeAxis);

        plot.setRenderer(renderer);

        // NaN crosshairs draw nothing and make ScanPlot skip the per-series ticks until a real
        // position is set; false avoids firing change events during setup.
        plot.setDomainCrosshairValue(Double.NaN, false);
        plot.setRangeCrosshairValue(Double.NaN, false);

        // Unlocked crosshairs stay at the value they are given instead of snapping to the nearest
        // data point.
        plot.setDomainCrosshairLockedOnData(false);
        plot.setRangeCrosshairLockedOnData(false);

        closeMarker.setLabel(Directory.getInstance().getIaAdapter().getLanguage().getJtsString("Close_Price"));
        plot.addDomainMarker(closeMarker);
        referenceMarker.setLabel(Directory.getInstance().getIaAdapter().getLanguage().getJtsString("Reference_price"));
        plot.addDomainMarker(referenceMarker);

        crosshairUpdater = new CrosshairUpdater(true, true);

        chartPanel.addChartMouseListener(crosshairUpdater);
        chartPanel.addMouseListener(crosshairUpdater);

        // The selector listens both to chart changes and to mouse events on the panel.
        EntitySelector selector = new EntitySelector(chartPanel);
        chart.addChangeListener(selector);
        chartPanel.addChartMouseListener(selector);
        chartPanel.addMouseListener(selector);

        // Colors are applied after the axes are installed on the plot. updateSeries runs last so
        // the first dataset meets a renderer that is already set up.
        applyColors();
        updateSeries();

    }

    /**
     * Updates the renderer series settings and dataset
     */
    void updateSeries() {
        // The model must supply a dataset; each series index i gets the stroke and color from its
        // own display settings.
        PriceScanDataset dataset = model.getDataset();

        int m = dataset.getSeriesCount();
        for (int i = 0; i < m; i++) {
            SeriesDisplaySettings ds = dataset.getDisplaySettings(i);
            // notify=false keeps the renderer from firing one change per series; setDataset below
            // fires the single plot change that triggers the repaint.
            renderer.setSeriesStroke(i, ds.getStroke(), false);
            renderer.setSeriesPaint(i, ds.getColor(), false);
        }
        plot.setDataset(dataset);
        referenceMarker.setValue(model.getReferencePrice());
        closeMarker.setValue(model.getClosePrice());
        updateWarning();
    }

    /**
     * Enables axes auto Range.
     */
    public void resetAutoRange() {
        domainAxis.setAutoRange(true);
        rangeAxis.setAutoRange(true);
    }

    public void setLoading(boolean active) {
        loadingPanel.setLoading(active);
    }

    public void setTitle(String string) {
        chart.setTitle(string);
    }

    public void setDomainLabel(String string) {
        domainAxis.setLabel(string);
    }

    public void setRangeLabel(String string) {
        rangeAxis.setLabel(string);
    }

    /** Re-reads the model: series, markers and warning. */
    public void refresh() {
        updateSeries();
    }

    /** Names the chart for the tools that find windows' parts by name. */
    public void setTag(String tag) {
        chartPanel.setName(tag);
        loadingPanel.setName(tag);
    }

    /** The text the plot shows while it has no data. */
    public void setDisplayText(String text) {
        displayText = text;
        updateNoDataMessage();
    }

    /** Whether there is data; without it the plot shows the display text. */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        updateNoDataMessage();
    }

    /** The format of the price axis labels. */
    public void setPriceFormat(NumberFormat format) {
        // Only the price (domain) axis takes this format; the highlight format set below is what
        // ScanPlot uses for the crosshair and reference tick labels on that axis.
        domainAxis.setNumberFormatOverride(format);
    }

    private void updateNoDataMessage() {
        plot.setNoDataMessagePaint(foregroundColor);
        // While hasData is true the message is null, so the plot shows no text even over an empty
        // dataset.
        plot.setNoDataMessage(hasData ? null : displayText);
    }

    public void setHighlightFormat(NumberFormat format) {
        domainAxis.setHighlightFormat(format);
    }

    public void setChartFont(Font font) {
        // A null font, or one equal to the current font, is ignored, which avoids repeated axis
        // change events.
        if (font == null || Objects.equals(font, labelFont)) {
            return;
        }
        labelFont = font;

        domainAxis.setLabelFont(labelFont);
        domainAxis.setTickLabelFont(labelFont);

        rangeAxis.setLabelFont(labelFont);
        rangeAxis.setTickLabelFont(labelFont);

        // The title is 3 points larger than the labels, e.g. 12 pt labels give a 15 pt title.
        chart.getTitle().setFont(labelFont.deriveFont(labelFont.getSize() + 3f));
    }

    /**
     * Refreshes the warning message visibility and text
     */
    private void updateWarning() {

        // Runs at the end of every updateSeries, so the warning follows the model's messages on
        // each refresh.
        String message = buildMessageHtml(model.getMessages());
        loadingPanel.setWarningVisible(message);
    }

    /**
     * Initializes all colors
     */
    private void applyColors() {

        chart.getTitle().setPaint(foregroundColor);
        domainAxis.setLabelPaint(foregroundColor);
        domainAxis.setTickLabelPaint(foregroundColor);
        rangeAxis.setLabelPaint(foregroundColor);
        rangeAxis.setTickLabelPaint(foregroundColor);

        chart.setBackgroundPaint(backgroundColor);
        plot.setBackgroundPaint(backgroundColor);

        plot.setDomainGridlinePaint(gridColor);
        plot.setRangeGridlinePaint(gridColor);

    }

    /**
     * @return a newly created chart
     */
    private JFreeChart createChart() {
        // An empty title rather than null makes JFreeChart create a TextTitle, which applyColors
        // and setChartFont style through getTitle(); false leaves out the legend.
        return new JFreeChart("", null, plot, false);
    }

    /**
     * Creates the chart panel
     */
    private ChartPanel createChartPanel() {
        // Preferred size is 680x420 and minimum draw size 100x100, with no maximum, so large
        // panels are drawn directly rather than scaled. The panel is buffered, has no properties,
        // save or print menu entries, no zoom, and tooltips on.
        ChartPanel p = new ChartPanel(chart, 680, 420, 100, 100,
                Integer.MAX_VALUE, Integer.MAX_VALUE,
                true, false, false, false, false, true);

        // Leaves a 5 px gap on the right edge only.
        p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

        return p;
    }

    /**
     * @return an html representation of the messages or empty
     */
    private static String buildMessageHtml(Collection<String> messages) {
        // Null or no messages give an empty string rather than an empty html body.
        if (messages == null || messages.isEmpty()) {
            return "";
        }

        // Messages ["A","B"] give <html>A<br>B<br></html>: every message, including the last, is
        // followed by a line break.
        StringBuilder sb = new StringBuilder("<html>");
        for (String msg : messages) {
            sb.append(msg).append("<br>");
        }
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * These static accessors give ScanPlot, in the same package, access to the view's private
     * parts without public getters.
     */
    static HighlightingAxis getRangeAxis(PriceScanView view) {
        return view.rangeAxis;
    }

    static PriceScanPlotModel getModel(PriceScanView view) {
        return view.model;
    }

    static AtomicBoolean getNotifyEnabled(PriceScanView view) {
        return view.notifyEnabled;
    }

    static CrosshairUpdater getCrosshairUpdater(PriceScanView view) {
        return view.crosshairUpdater;
    }

    static LoadingPanel getLoadingPanel(PriceScanView view) {
        return view.loadingPanel;
    }

    static HighlightingAxis getDomainAxis(PriceScanView view) {
        return view.domainAxis;
    }

    static XYPlot getPlot(PriceScanView view) {
        return view.plot;
    }

}

package com.ib.chart.charting.rendering;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

import com.ib.chart.bridge.BridgeDataset;
import com.ib.chart.charting.ChartDataModel;

import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.signals.BarSignalEvaluators;

/**
 * Base of the renderers that draw each item of a bar series as one shape made from its open, high,
 * low and close (bars, candles). For each item the subclass first computes the geometry
 * ({@link #drawItem2}) and then paints it ({@link #drawItem}); this class works out the item's
 * pixel position and width, its paints and flags, and adds its entity for tool tips.
 */
public abstract class BaseRenderer extends AbstractXYItemRenderer implements RendererFactory {

    private static final long serialVersionUID = 1L;

    /** Items at least this wide keep a gap of a quarter of their width to their neighbour. */
    private static final int MIN_WIDTH_WITH_GAP = 4;

    private final transient ChartContext context;
    private final transient RenderSettings settings;
    private final transient ChartDataModel model;

    /** Pixel width of one item, its half, and the gap kept between neighbouring items. */
    protected int itemWidth = 1;
    protected int halfItemWidth;
    protected int itemGap;
    /** Whether the plot is drawn with the price axis horizontal. */
    protected boolean horizontal;
    /** The data area of the pass being drawn. */
    protected Rectangle2D plotArea = new Rectangle2D.Double();

    private transient XYItemRendererState lastState;
    private double itemSpan = Double.NaN;
    private boolean itemHighlighted;
    private boolean positive;

    protected BaseRenderer(ChartContext context, RenderSettings settings, ChartDataModel model) {
        this.context = context;
        this.settings = settings == null ? new RenderSettings(null) : settings;
        this.model = model;
    }

    public ChartContext getContext() {
        return context;
    }

    public RenderSettings getSettings() {
        return settings;
    }

    public ChartDataModel getModel() {
        return model;
    }

    /** Whether the item being drawn is the one under the pointer. */
    protected boolean isItemHighlighted() {
        return itemHighlighted;
    }

    /** Whether the item being drawn has a price range to draw (a high not below its low). */
    protected boolean isPositive() {
        return positive;
    }

    /** Whether bodies are filled; by default as the settings say. */
    protected boolean isFilled() {
        return settings.isFilled();
    }

    /** Whether an item is judged rising against the close before it instead of by the settings. */
    protected boolean supportsSignalChange() {
        return false;
    }

    /** The bar of the series at the index, or null when there is none. */
    protected ChartData getBar(int index, BaseSeries series) {
        if (series == null || index < 0 || index >= series.getItemCount()) {
            return null;
        }
        return series.entryAt(index);
    }

    /** The bounds of the shape of the item last computed, or null. */
    protected abstract Rectangle2D getBodyBounds();

    /** Half the width of the item's body or central line in pixels. */
    protected abstract int computeBodyWidth(ValueAxis domain, Rectangle2D dataArea, RectangleEdge domainEdge,
            int size, double high, double low, double open, double close);

    /**
     * Computes the geometry of the item of the key (its time) at pixel position item; the prices
     * are placed with the given axis.
     */
    public abstract void drawItem2(long key, int item, double high, double low, double open, double close,
            RectangleEdge domainEdge, Rectangle2D dataArea, ValueAxis domain);

    /** Paints the geometry last computed; drawEdge asks for the edge of a selected item. */
    public abstract void drawItem(int item, BaseSeries series, int seriesIndex, Graphics2D g2, boolean drawEdge);

    /** Works out the pixel width of an item and the gap between items for the data area. */
    protected void updateOffset(Rectangle2D dataArea, ValueAxis domain) {
        int width = 1;
        if (domain != null && dataArea != null && !Double.isNaN(itemSpan) && itemSpan > 0) {
            RectangleEdge edge = horizontal ? RectangleEdge.LEFT : RectangleEdge.BOTTOM;
            double from = domain.getLowerBound();
            width = (int) Math.floor(Math.abs(domain.valueToJava2D(from + itemSpan, dataArea, edge)
                    - domain.valueToJava2D(from, dataArea, edge)));
        }
        itemWidth = Math.max(1, width);
        halfItemWidth = itemWidth / 2;
        itemGap = itemWidth >= MIN_WIDTH_WITH_GAP ? Math.max(1, itemWidth / 4) : 0;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        BaseSeries bars = dataset instanceof BridgeDataset ? ((BridgeDataset) dataset).getSeries(series) : null;
        ChartData bar = getBar(item, bars);
        if (bar == null || bar.isEmpty()) {
            return;
        }
        horizontal = plot.getOrientation() == PlotOrientation.HORIZONTAL;
        if (state != lastState || !dataArea.equals(plotArea)) {
            // A new pass: the item width is worked out again and no item has been drawn yet.
            lastState = state;
            plotArea = (Rectangle2D) dataArea.clone();
            itemSpan = estimateSpan(dataset, series);
            RenderMath.beginPass(context, model != null && model.isPrinting());
            updateOffset(dataArea, domainAxis);
        }

        double x = dataset.getXValue(series, item);
        RectangleEdge timeEdge = plot.getDomainAxisEdge();
        int pos = (int) Math.round(domainAxis.valueToJava2D(x, dataArea, timeEdge));
        double low = horizontal ? dataArea.getMinY() : dataArea.getMinX();
        double high = horizontal ? dataArea.getMaxY() : dataArea.getMaxX();
        if (pos + itemWidth < low || pos - itemWidth > high) {
            return;
        }

        double open = bar.getOpen();
        double close = bar.getClose();
        double barHigh = bar.getHigh();
        double barLow = bar.getLow();
        long time = bar.getTime();
        ChartData prior = getBar(item - 1, bars);
        double priorClose = prior == null || prior.isEmpty() ? open : prior.getClose();
        BarSignalEvaluators signals = supportsSignalChange() ? BarSignalEvaluators.CLOSE_VS_PRIOR_CLOSE
                : settings.getSignals();
        boolean up = signals.evaluator().isUp(open, close, priorClose) || close == priorClose && close == open;
        boolean selected = bars.getSelectedBar() == bar;

        positive = !Double.isNaN(barHigh) && !Double.isNaN(barLow) && barHigh >= barLow;
        itemHighlighted = context != null && context.isHighlighted(time);
        RenderFlags.highlighting = settings.isHighlighting();
        RenderMath.beginItem(selected, settings.isOutlined());
        Paint main = up ? settings.getUpPaint() : settings.getDownPaint();
        RenderColors.set(main, selected ? settings.getSelectionPaint() : main, settings.getSelectionPaint(),
                isFilled() ? settings.getBorderPaint() : main);

        drawItem2(time, pos, barHigh, barLow, open, close, plot.getRangeAxisEdge(), dataArea, rangeAxis);
        drawItem(item, bars, series, g2, selected && settings.isHighlighting());

        if (info != null && state != null) {
            EntityCollection entities = state.getEntityCollection();
            Rectangle2D bounds = getBodyBounds();
            if (entities != null && bounds != null && context != null) {
                entities.add(new HmdsItemEntity(context, bounds, dataset, series, item, context.getTooltipGenerator()));
            }
        }
    }

    /** Draws the edge around a selected item in the style, one pixel outside its bounds. */
    protected void drawSelected(Rectangle2D bounds, ShapeStyle style, Graphics2D g2) {
        if (bounds == null) {
            return;
        }
        Paint oldPaint = g2.getPaint();
        Stroke oldStroke = g2.getStroke();
        if (style != null && style.getPaint() != null) {
            g2.setPaint(style.getPaint());
        }
        if (style != null && style.getStroke() != null) {
            g2.setStroke(style.getStroke());
        }
        g2.draw(new Rectangle2D.Double(bounds.getX() - 1, bounds.getY() - 1, bounds.getWidth() + 1,
                bounds.getHeight() + 1));
        g2.setPaint(oldPaint);
        g2.setStroke(oldStroke);
    }

    /** Draws the line when it has a length and crosses the area; returns whether it was drawn. */
    protected boolean drawLine(Graphics2D g2, Line2D line, Rectangle2D area) {
        if (line == null || line.getX1() == line.getX2() && line.getY1() == line.getY2()) {
            return false;
        }
        if (area != null && !line.intersects(area)) {
            return false;
        }
        g2.draw(line);
        return true;
    }

    /** The smallest distance along x between neighbouring items of the series, NaN when unknown. */
    private static double estimateSpan(XYDataset dataset, int series) {
        int count = dataset.getItemCount(series);
        double span = Double.NaN;
        // The first items are enough to find the bar period.
        int last = Math.min(count, 50);
        for (int i = 1; i < last; i++) {
            double d = dataset.getXValue(series, i) - dataset.getXValue(series, i - 1);
            if (d > 0 && (Double.isNaN(span) || d < span)) {
                span = d;
            }
        }
        return span;
    }

    /** A chart renderer draws the plot's main dataset itself. */
    @Override
    public org.jfree.chart.renderer.xy.XYItemRenderer getRenderer() {
        return this;
    }
}

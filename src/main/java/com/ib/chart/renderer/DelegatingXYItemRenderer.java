/*
 * Renders by forwarding to a wrapped renderer. State setup, pass count, item drawing, data bounds,
 * legend items, and per-item paint, shape and stroke all come from the delegate, so the chart
 * looks as the delegate alone would draw it. Only setPlot acts on both, so the wrapper and the
 * delegate share one plot.
 */
package com.ib.chart.renderer;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

/**
 * A renderer that draws its items with another renderer; subclasses add behaviour around it,
 * such as marker tooltips, without changing how the items look.
 */
public class DelegatingXYItemRenderer extends AbstractXYItemRenderer {

    /**
     * Set once and never null, so every forwarded call has a target.
     */
    private final AbstractXYItemRenderer delegate;

    public DelegatingXYItemRenderer(AbstractXYItemRenderer delegate) {
        if (delegate == null) {
            // Rejecting null here keeps the forwarding methods free of null checks.
            throw new IllegalArgumentException("delegate");
        }
        this.delegate = delegate;
    }

    /** The renderer that draws the items. */
    public AbstractXYItemRenderer getDelegate() {
        return delegate;
    }

    @Override
    public void setPlot(XYPlot plot) {
        // The plot calls setPlot only on the renderer it holds, the wrapper, so passing the plot
        // on is how the delegate learns it.
        super.setPlot(plot);
        delegate.setPlot(plot);
    }

    @Override
    public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data,
            PlotRenderingInfo info) {
        // The state the delegate creates is the one the plot later hands to drawItem, keeping the
        // delegate paired with its own state.
        return delegate.initialise(g2, dataArea, plot, data, info);
    }

    @Override
    public int getPassCount() {
        // The plot runs as many passes over the items as the delegate asks for.
        return delegate.getPassCount();
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        delegate.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
                crosshairState, pass);
    }

    @Override
    public Range findDomainBounds(XYDataset dataset) {
        // Auto-ranging of the axes uses the delegate's bounds.
        return delegate.findDomainBounds(dataset);
    }

    @Override
    public Range findRangeBounds(XYDataset dataset) {
        return delegate.findRangeBounds(dataset);
    }

    @Override
    public LegendItem getLegendItem(int datasetIndex, int series) {
        return delegate.getLegendItem(datasetIndex, series);
    }

    @Override
    public Paint getItemPaint(int row, int column) {
        return delegate.getItemPaint(row, column);
    }

    @Override
    public Shape getItemShape(int row, int column) {
        return delegate.getItemShape(row, column);
    }

    @Override
    public Stroke getItemStroke(int row, int column) {
        return delegate.getItemStroke(row, column);
    }
}

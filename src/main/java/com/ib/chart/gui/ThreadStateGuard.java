/*
 * Draws two dashed lines across a plot at the lowest and highest finite y value of one dataset.
 * init scans every item and stores both bounds. draw then maps them through the range axis the
 * plot assigns to that dataset, or through the axis passed to draw, so nothing appears until init
 * has run. The constructor's plot supplies the axis and its edge, while the plot passed to draw
 * decides whether the lines run vertically or horizontally.
 */
package com.ib.chart.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Marks the value range of one dataset of a plot: dashed lines across the plot at the lowest and
 * highest value of the dataset, measured on the dataset's own range axis. The range is taken when
 * {@link #init} runs.
 */
public class ThreadStateGuard extends AbstractXYAnnotation {

    private static final long serialVersionUID = 1L;

    /**
     * Dash pattern of 3 units drawn and 3 skipped, starting at the pattern's beginning.
     */
    private static final Stroke STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
            new float[] { 3.0f, 3.0f }, 0.0f);

    private final transient XYDataset dataset;
    private final transient XYPlot plot;
    private final int datasetIndex;
    /**
     * NaN until init finds a value; draw tests only low, which init always sets together with
     * high.
     */
    private double low = Double.NaN;
    private double high = Double.NaN;
    private Color color = Color.GRAY;

    public ThreadStateGuard(XYDataset dataset, XYPlot plot, int datasetIndex) {
        this.dataset = dataset;
        this.plot = plot;
        this.datasetIndex = datasetIndex;
    }

    /** Takes the lowest and highest finite value of the dataset; without one nothing is drawn. */
    public void init() {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        if (dataset != null) {
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                for (int i = 0; i < dataset.getItemCount(s); i++) {
                    double y = dataset.getYValue(s, i);
                    // Double.MAX_VALUE is skipped like NaN and infinities, so such items never
                    // widen the bounds.
                    if (Double.isNaN(y) || Double.isInfinite(y) || y == Double.MAX_VALUE) {
                        continue;
                    }
                    min = Math.min(min, y);
                    max = Math.max(max, y);
                }
            }
        }
        // Without a usable item, min stays positive infinity and max negative infinity, so both
        // bounds become NaN; values 2, NaN, 5 give 2 and 5.
        boolean found = min <= max;
        low = found ? min : Double.NaN;
        high = found ? max : Double.NaN;
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void draw(Graphics2D g2, XYPlot xyPlot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
            int rendererIndex, PlotRenderingInfo info) {
        if (Double.isNaN(low)) {
            return;
        }
        ValueAxis axis = plot.getRangeAxisForDataset(datasetIndex);
        if (axis == null) {
            axis = rangeAxis;
        }
        // getRangeAxisIndex returns -1 for an axis the plot does not hold, such as the fallback
        // axis; the location of index 0 is used then.
        int axisIndex = Math.max(0, plot.getRangeAxisIndex(axis));
        RectangleEdge edge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(axisIndex), plot.getOrientation());
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(STROKE);
        g2.setPaint(color);
        for (double value : new double[] { low, high }) {
            double pos = axis.valueToJava2D(value, dataArea, edge);
            if (xyPlot.getOrientation() == PlotOrientation.HORIZONTAL) {
                g2.draw(new Line2D.Double(pos, dataArea.getMinY(), pos, dataArea.getMaxY()));
            } else {
                g2.draw(new Line2D.Double(dataArea.getMinX(), pos, dataArea.getMaxX(), pos));
            }
        }
        g2.setStroke(oldStroke);
    }
}

package com.ib.chart.plot;

import com.ib.chart.data.DataPoint;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * An XY plot that labels the values at its domain crosshair on its highlighting axes and keeps the
 * data points found there, so renderers can draw them highlighted.
 */
public class HighlightingXYPlot extends XYPlot {
    private static final long serialVersionUID = 1L;

    private final transient XYPlotDataHighlighter highlighter;
    private transient List<DataPoint> highlighted = Collections.emptyList();

    public HighlightingXYPlot(ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
        this(null, domainAxis, rangeAxis, renderer);
    }

    public HighlightingXYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
        super(dataset, domainAxis, rangeAxis, renderer);
        highlighter = new XYPlotDataHighlighter(this);
    }

    /** The highlighter labelling this plot's axes */
    public XYPlotDataHighlighter getHighlighter() {
        return highlighter;
    }

    /** The data points at the crosshair found by the last update; empty after a clear */
    public List<DataPoint> highlightedDataPoints() {
        return new ArrayList<>(highlighted);
    }

    /**
     * Labels the values at the crosshair and keeps the points found. A subplot's shared axes are
     * reached through its parent, so the labels land on the super plot's axes.
     * @param superPlot the plot this one is drawn in (itself when standalone)
     */
    public void updateDataTicks(XYPlot superPlot) {
        highlighted = highlighter.updateDataTicks();
    }

    /** Removes the labels and forgets the highlighted points */
    public void clearDataTicks(XYPlot superPlot) {
        highlighted = highlighter.clearDataTicks();
    }

    /** The space this plot's range axes need; public so a combined plot can lay out its subplots */
    @Override
    public AxisSpace calculateRangeAxisSpace(Graphics2D g2, Rectangle2D plotArea, AxisSpace space) {
        return super.calculateRangeAxisSpace(g2, plotArea, space);
    }
}

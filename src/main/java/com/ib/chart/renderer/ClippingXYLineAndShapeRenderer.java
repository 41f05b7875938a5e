package com.ib.chart.renderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Line and shape renderer that never paints outside the plot's data area: every item is drawn
 * with the graphics clipped to it.
 */
public class ClippingXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

    /** State read and stepped by the series labels while they draw; 0 selects their default branches. */
    private static int flowState;

    private final RendererType type;

    public ClippingXYLineAndShapeRenderer(boolean lines, boolean shapes) {
        this(RendererType.SEGMENTS, lines, shapes);
    }

    public ClippingXYLineAndShapeRenderer(RendererType type, boolean lines, boolean shapes) {
        super(lines, shapes);
        this.type = type != null ? type : RendererType.SEGMENTS;
        setDrawSeriesLineAsPath(this.type.isSeriesAsPath());
    }

    public static int getFlowState() {
        return flowState;
    }

    public static void setFlowState(int state) {
        flowState = state;
    }

    public RendererType getType() {
        return type;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
            XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
            CrosshairState crosshairState, int pass) {
        Shape savedClip = g2.getClip();
        g2.clip(dataArea);
        try {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item,
                    crosshairState, pass);
        } finally {
            g2.setClip(savedClip);
        }
    }
}

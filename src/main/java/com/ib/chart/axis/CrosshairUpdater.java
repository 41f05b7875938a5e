package com.ib.chart.axis;

import com.ib.chart.common.ChartMouseAdapter;
import com.ib.chart.plot.PlotWithRenderingInfo;
import com.ib.chart.plot.Plots;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Moves the crosshair of an XY chart with the mouse: the domain and/or range crosshair follows
 * the pointer inside the data area and is hidden when the pointer leaves it. Each move is
 * announced with a {@link CrossHairPlotChangeEvent}, so listeners can tell it from real plot
 * changes.
 */
public class CrosshairUpdater extends ChartMouseAdapter {

    /** The plot change sent when only the crosshair moved. */
    public static class CrossHairPlotChangeEvent extends PlotChangeEvent {
        public CrossHairPlotChangeEvent(Plot plot) {
            super(plot);
        }
    }

    private final boolean domain;
    private final boolean range;
    /** The plot whose crosshair is shown; null when none is. */
    private XYPlot tracked;
    /** The pointer's Java2D x while the crosshair is shown; NaN otherwise. */
    private double screenX = Double.NaN;

    /**
     * @param domain whether the domain crosshair follows the pointer
     * @param range whether the range crosshair follows the pointer
     */
    public CrosshairUpdater(boolean domain, boolean range) {
        this.domain = domain;
        this.range = range;
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
        XYPlot plot = null;
        double x = Double.NaN;
        double y = Double.NaN;
        double x2d = Double.NaN;
        Object source = event.getTrigger().getSource();
        if (source instanceof ChartPanel) {
            ChartPanel chartPanel = (ChartPanel) source;
            Point2D p = chartPanel.translateScreenToJava2D(event.getTrigger().getPoint());
            ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
            PlotRenderingInfo plotInfo = info == null ? null : info.getPlotInfo();
            if (plotInfo != null && plotInfo.getDataArea().contains(p)) {
                PlotWithRenderingInfo pwri = Plots.findInnermostPlot(chartPanel.getChart().getPlot(), plotInfo, p);
                if (pwri != null && pwri.getPlot() instanceof XYPlot) {
                    plot = (XYPlot) pwri.getPlot();
                    x2d = p.getX();
                    Rectangle2D dataArea = pwri.getRenderingInfo().getDataArea();
                    x = plot.getDomainAxis().java2DToValue(p.getX(), dataArea, plot.getDomainAxisEdge());
                    y = plot.getRangeAxis().java2DToValue(p.getY(), dataArea, plot.getRangeAxisEdge());
                }
            }
        }
        if (plot == null) {
            hide();
            return;
        }
        if (tracked != null && tracked != plot) {
            hide();
        }
        tracked = plot;
        screenX = x2d;
        if (domain) {
            plot.setDomainCrosshairVisible(true);
            plot.setDomainCrosshairValue(x, false);
        }
        if (range) {
            plot.setRangeCrosshairVisible(true);
            plot.setRangeCrosshairValue(y, false);
        }
        plot.notifyListeners(new CrossHairPlotChangeEvent(plot));
    }

    /** The pointer's Java2D x while the crosshair is shown; NaN when it is hidden. */
    public double screenX() {
        return screenX;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        hide();
    }

    /** Hides the crosshair of the tracked plot. */
    private void hide() {
        XYPlot plot = tracked;
        tracked = null;
        screenX = Double.NaN;
        if (plot == null) {
            return;
        }
        if (domain) {
            plot.setDomainCrosshairVisible(false);
        }
        if (range) {
            plot.setRangeCrosshairVisible(false);
        }
        plot.notifyListeners(new CrossHairPlotChangeEvent(plot));
    }
}

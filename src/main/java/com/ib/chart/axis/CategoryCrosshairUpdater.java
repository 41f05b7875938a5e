/*
 * Mouse listener that tracks the category under the pointer and stores it on a plot's domain axis
 * when that axis is a CategoryTrackerAxis. On each move it maps the screen point into Java2D
 * space, finds the innermost plot under it and, if that is a CategoryPlot, writes the category
 * found there into the axis's category holder and fires an AxisChangeEvent. Every axis it changes
 * is remembered, so moving elsewhere, leaving the panel or releasing the mouse sets all of them
 * back to null and fires a change event for each.
 */
package com.ib.chart.axis;

import com.ib.chart.common.ChartMouseAdapter;
import com.ib.chart.plot.PlotWithRenderingInfo;
import com.ib.chart.plot.Plots;
import com.ib.jolt.geom.Rectangles;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Objects;
import java.util.Set;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Assign {@link CategoryAxis} crosshair to selected category.
 */
@DontObfuscate
public class CategoryCrosshairUpdater extends ChartMouseAdapter {

    /**
     * Holds only the axes whose category was set, so a reset touches just those; it is emptied
     * after every reset.
     */
    private final Set<CategoryTrackerAxis> trackedAxes = Sets.newHashSet();

    @Override public void chartMouseMoved(ChartMouseEvent event) {
        boolean resetCrosshair = true;
        // The event source is cast to ChartPanel, so this listener must be registered on a chart
        // panel.
        ChartPanel chartPanel = (ChartPanel) event.getTrigger().getSource();
        if (chartPanel != null) {
            Point2D p = chartPanel.translateScreenToJava2D(event.getTrigger().getPoint());
            ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
            if (info != null) {
                PlotRenderingInfo plotInfo = info.getPlotInfo();
                // A point outside the main data area, or over a plot that is not a tracking
                // category plot, leaves resetCrosshair true.
                if (Rectangles.contains(plotInfo.getDataArea(), p)) {
                    PlotWithRenderingInfo pwri = Plots.findInnermostPlot(chartPanel.getChart().getPlot(), plotInfo, p);
                    if (pwri != null && pwri.getPlot() instanceof CategoryPlot) {
                        CategoryPlot plot = (CategoryPlot) pwri.getPlot();
                        CategoryAxis axis = plot.getDomainAxis();
                        if (axis instanceof CategoryTrackerAxis) {
                            CategoryTrackerAxis ctAxis = (CategoryTrackerAxis) axis;
                            // Staying over a tracking axis never resets, even if the category is
                            // unchanged; a change event fires only when the found category differs
                            // from the stored one.
                            resetCrosshair = false;
                            Comparable<?> toggleCategory = Plots.findSelectedCategory(plot, axis,
                                    pwri.getRenderingInfo().getDataArea(), p);
                            if (!Objects.equals(ctAxis.category().get(), toggleCategory)) {
                                ctAxis.category().set(toggleCategory);
                                trackedAxes.add(ctAxis);
                                ctAxis.notifyListeners(new AxisChangeEvent(ctAxis));
                            }
                        }
                    }
                }
            }
        }

        if (resetCrosshair) {
            resetCrosshair();
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        resetCrosshair();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        resetCrosshair();
    }

    /**
     * Clearing each axis to null with its own event lets listeners redraw without the crosshair.
     */
    private void resetCrosshair() {
        for (CategoryTrackerAxis ctAxis : trackedAxes) {
            ctAxis.category().set(null);
            ctAxis.notifyListeners(new AxisChangeEvent(ctAxis));
        }
        trackedAxes.clear();
    }
}

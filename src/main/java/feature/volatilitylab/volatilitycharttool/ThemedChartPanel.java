/*
 * A chart panel that passes its theme colours on to the chart. The foreground colour becomes the
 * tick label colour of all three axes. The background colour fills both plots, and a colour
 * contrasting with it is used for the gridlines. Exceptions thrown while painting are swallowed.
 */
package feature.volatilitylab.volatilitycharttool;

import java.awt.Color;
import java.awt.Graphics;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import twslaunch.jutils.ColorTools;

class ThemedChartPanel extends ChartPanel {
    final ChartComponents components;

    ThemedChartPanel(ChartComponents owner, JFreeChart chart, int width, int height, int minimumDrawWidth, int minimumDrawHeight, int maximumDrawWidth, int maximumDrawHeight, boolean useBuffer, boolean properties,
                     boolean save, boolean print, boolean zoom, boolean tooltips) {
        // the panel's UI setup already calls setBackground/setForeground, before components is set
        super(chart, width, height, minimumDrawWidth, minimumDrawHeight, maximumDrawWidth, maximumDrawHeight, useBuffer, properties, save, print, zoom, tooltips);
        components = owner;
    }

    @Override
    public void setForeground(Color color) {
        // This guard is needed because the superclass constructor calls this method before
        // components is set. The panel's own foreground is never stored, since super.setForeground
        // is not called.
        if (components == null) return;
        ChartComponents.getDomainAxis(components).setTickLabelPaint(color);
        ChartComponents.getRangeAxis(components).setTickLabelPaint(color);
        ChartComponents.getSecondaryAxis(components).setTickLabelPaint(color);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        // The panel's own background is still set during construction; only the chart theming
        // waits until components exists.
        if (components == null) return;
        // The gridline paint is worked out from the background by ColorTools.contrasting.
        Color gridPaint = ColorTools.contrasting(color);
        ChartComponents.getPlot(components).setDomainGridlinePaint(gridPaint);
        ChartComponents.getPlot(components).setRangeGridlinePaint(gridPaint);
        ChartComponents.getPlot(components).setBackgroundPaint(color);
        ChartComponents.getOuterPlot(components).setBackgroundPaint(color);
    }

    @Override
    public void paintComponent(Graphics g) {
        try {
            // If painting fails, that frame may be left partly drawn and no error is reported.
            super.paintComponent(g);
        } catch (Exception e) {
            // painting errors are ignored
        }
    }
}

package com.ib.chart.charting.plot;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import belvalio.chart.TwsGraphSettings;

import com.ib.chart.charting.Chart;

/**
 * The close button in the corner of a chart's volume histogram: pressing it hides the histogram.
 */
class HistogramLabelItem extends PlotItem {

    private static final int SIZE = 11;
    private static final int INSET = 3;

    private final ChartPlot owner;

    HistogramLabelItem(ChartPlot owner, String label) {
        super(createCloseImage(), label);
        this.owner = owner;
    }

    private static BufferedImage createCloseImage() {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.GRAY);
        g.setStroke(new BasicStroke(1.5f));
        g.drawLine(2, 2, SIZE - 3, SIZE - 3);
        g.drawLine(SIZE - 3, 2, 2, SIZE - 3);
        g.dispose();
        return image;
    }

    /** The top right corner of the histogram's data area. */
    @Override
    protected Rectangle2D computeBounds() {
        Rectangle2D area = getDataArea();
        if (area == null) {
            return null;
        }
        return new Rectangle2D.Double(area.getMaxX() - SIZE - INSET, area.getMinY() + INSET, SIZE, SIZE);
    }

    /** Hides the histogram and lays the chart out again without it. */
    @Override
    public void refresh() {
        TwsGraphSettings settings = ChartPlot.graphSettingsOf(owner);
        if (settings == null) {
            return;
        }
        settings.setHistogramHidden(true);
        Chart chart = ChartPlot.chartViewOf(owner);
        if (chart != null) {
            chart.refresh(true);
        }
    }
}

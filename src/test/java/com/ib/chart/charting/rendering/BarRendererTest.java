package com.ib.chart.charting.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

/** An OHLC bar is drawn as a column from the high to the low across the item's width. */
class BarRendererTest {

    /** Prices 0..200 over a 200 pixel high area: a price sits at pixel 200 - price. */
    private static final Rectangle2D AREA = new Rectangle2D.Double(0, 0, 100, 200);

    private static final ChartContext CHART = () -> null;

    private static BarRenderer bar(double high, double low, double open, double close) {
        NumberAxis prices = new NumberAxis();
        prices.setRange(0, 200);
        BarRenderer renderer = new BarRenderer(CHART, null, null);
        renderer.itemWidth = 9;
        renderer.halfItemWidth = 4;
        renderer.itemGap = 2;
        renderer.plotArea = AREA;
        RenderMath.beginPass(null, false);
        renderer.drawItem2(1000L, 50, high, low, open, close, RectangleEdge.LEFT, AREA, prices);
        return renderer;
    }

    private static BufferedImage paint(BarRenderer renderer) {
        BufferedImage image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, 100, 200);
        RenderColors.set(Color.RED, Color.RED, Color.ORANGE, Color.RED);
        RenderFlags.highlighting = false;
        RenderMath.beginItem(false, false);
        renderer.drawItem(0, null, 0, g2, false);
        g2.dispose();
        return image;
    }

    @Test
    void theBarSpansHighToLowOverTheItemsWidthAndIsPainted() {
        BarRenderer renderer = bar(130, 90, 100, 120);
        assertEquals(new Rectangle2D.Double(47, 70, 7, 40), renderer.getBodyBounds(), "pixels 70 (high) to 110 (low)");
        BufferedImage image = paint(renderer);
        assertEquals(Color.RED.getRGB(), image.getRGB(50, 71));
        assertEquals(Color.RED.getRGB(), image.getRGB(50, 108));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 112), "below the low");
        assertEquals(Color.WHITE.getRGB(), image.getRGB(58, 90), "right of the item");

        assertEquals(new Rectangle2D.Double(47, 80, 7, 20), bar(120, 100, 100, 120).getBodyBounds());
    }
}

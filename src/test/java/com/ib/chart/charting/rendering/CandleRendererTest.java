package com.ib.chart.charting.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.rendering.visualization.heikin_ashi.HeikinAshiBarRenderer;

/** A candle's body spans open to close and its legs reach the high and low; bodies are painted filled or outlined. */
class CandleRendererTest {

    /** Prices 0..200 over a 200 pixel high area: a price sits at pixel 200 - price. */
    private static final Rectangle2D AREA = new Rectangle2D.Double(0, 0, 100, 200);

    /** A chart that follows no pointer. */
    private static final ChartContext CHART = () -> null;

    private static NumberAxis prices() {
        NumberAxis axis = new NumberAxis();
        axis.setRange(0, 200);
        return axis;
    }

    /** The renderer with items 9 pixels wide and a gap of 2, its candle for the prices computed. */
    private static CandleRenderer candle(CandleRenderer renderer, double high, double low, double open, double close) {
        renderer.itemWidth = 9;
        renderer.halfItemWidth = 4;
        renderer.itemGap = 2;
        renderer.plotArea = AREA;
        RenderMath.beginPass(null, false);
        renderer.drawItem2(1000L, 50, high, low, open, close, RectangleEdge.LEFT, AREA, prices());
        return renderer;
    }

    @Test
    void theBodySpansOpenToCloseAndTheLegsReachHighAndLow() {
        CandleRenderer renderer = candle(new CandleRenderer(CHART, null, null), 130, 90, 100, 120);
        assertEquals(new Rectangle2D.Double(47, 70, 7, 40), renderer.getBodyBounds(), "the legs reach 130 and 90");

        candle(renderer, 120, 100, 100, 120);
        assertEquals(new Rectangle2D.Double(47, 80, 7, 20), renderer.getBodyBounds(), "no legs beyond the body");

        candle(renderer, 100, 100, 100, 100);
        assertEquals(2, renderer.getBodyBounds().getHeight(), 0, "an unchanged price keeps a visible body");
    }

    @Test
    void candlesAreFilledWhileHollowHeikinAshiCandlesAreOutlined() {
        assertEquals(Color.RED.getRGB(), paint(new CandleRenderer(CHART, null, null)).getRGB(50, 90));
        BufferedImage hollow = paint(new HeikinAshiBarRenderer(CHART, true, null, null));
        assertNotEquals(Color.RED.getRGB(), hollow.getRGB(50, 90), "inside is not painted");
        assertEquals(Color.RED.getRGB(), hollow.getRGB(47, 90), "the outline is");
    }

    /** Paints the candle of open 100 and close 120 in red on white. */
    private static BufferedImage paint(CandleRenderer renderer) {
        candle(renderer, 130, 90, 100, 120);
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
}

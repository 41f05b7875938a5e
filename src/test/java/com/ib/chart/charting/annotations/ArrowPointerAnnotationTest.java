package com.ib.chart.charting.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.annotations.XAxisArrowAnnotation.AnnotationElement;

/** The arrow marking an event at its time on the chart's bottom edge, with its label and tooltip. */
class ArrowPointerAnnotationTest {

    private final Graphics2D g = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
    private final NumberAxis time = new NumberAxis();
    private final NumberAxis price = new NumberAxis();
    private final XYPlot plot = new XYPlot(null, time, price, null);
    private final Rectangle2D area = new Rectangle2D.Double(0, 0, 200, 100);

    ArrowPointerAnnotationTest() {
        time.setRange(0, 100);
        price.setRange(10, 20);
    }

    private Rectangle2D label(boolean flipped) {
        ArrowPointerAnnotation a = new ArrowPointerAnnotation(null, "D", "Dividend", 50, flipped, Color.RED);
        return a.getElementBounds(AnnotationElement.LABEL, g, plot, area, time, price, 0, null);
    }

    @Test
    void labelSitsAboveTheArrowAtTheEventTimeOnTheBottomEdge() {
        Rectangle2D label = label(false);
        assertEquals(100, label.getCenterX(), 1.0, "centred on the event's time");
        assertTrue(label.getMaxY() < 100, "above the bottom edge the arrow points at");
        assertEquals(10.5, label.getY() - label(true).getY(), 1e-6, "a flipped label stands higher");

        ArrowPointerAnnotation a = new ArrowPointerAnnotation(null, "D", "Dividend", 50, false, Color.RED);
        assertNull(a.getElementBounds(AnnotationElement.ARROW, g, plot, area, time, price, 0, null));
    }

    @Test
    void tooltipIsShownAsHtmlUnlessEmpty() {
        ArrowPointerAnnotation a = new ArrowPointerAnnotation(null, "D", "Dividend: 0.25", 50, false, Color.RED);
        assertEquals("<html><body>Dividend: 0.25</body></html>", a.getToolTipText());
        assertEquals("Dividend: 0.25", a.getRawToolTipText());
        assertEquals("", ArrowPointerAnnotation.wrapTooltipHtml(""));
        assertNull(ArrowPointerAnnotation.wrapTooltipHtml(null));
    }
}

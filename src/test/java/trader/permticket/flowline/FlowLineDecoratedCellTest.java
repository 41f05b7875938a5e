package trader.permticket.flowline;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jutils.ColorPalette;

/** A flow line ticket cell: its gradient background under the children. */
class FlowLineDecoratedCellTest {

    private static BufferedImage paint(FlowLineDecoratedCell cell) {
        cell.setBounds(0, 0, 100, 20);
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, 100, 20);
        cell.paint(g);
        g.dispose();
        return image;
    }

    private static void assertNear(Color expected, int argb) {
        Color actual = new Color(argb, true);
        assertTrue(Math.abs(expected.getRed() - actual.getRed()) < 24
                && Math.abs(expected.getGreen() - actual.getGreen()) < 24
                && Math.abs(expected.getBlue() - actual.getBlue()) < 24, expected + " vs " + actual);
    }

    @Test
    void theHighlightGradientRunsDownRowsTwoToEighteen() {
        FlowLineDecoratedCell cell = new FlowLineDecoratedCell(FontType.ORDER_ENTRY);
        cell.applyHighlightColors();
        BufferedImage image = paint(cell);
        assertNear(ColorPalette.FLOW_LINE_HIGHLIGHT_FROM, image.getRGB(50, 2));
        assertNear(ColorPalette.FLOW_LINE_HIGHLIGHT_TO, image.getRGB(50, 18));
        assertEquals(0, image.getRGB(50, 1) >>> 24, "above the fill stays clear");
        assertEquals(0, image.getRGB(50, 19) >>> 24, "below the fill stays clear");
    }
}

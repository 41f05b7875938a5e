package trader.permticket.interactivebidask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import jutils.ColorPalette;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveHighlightStatus;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.TintedColor;

/** The LED strip beside a bid/ask row: upper and lower bands colored by the row's highlight state. */
class LedIndicatorPanelTest {

    /** Paints a 10x21 panel and returns the colors of row 10 (upper band) and row 11 (lower band). */
    private static Color[] bands(LedIndicatorPanel led) {
        led.setSize(10, 21);
        BufferedImage img = new BufferedImage(10, 21, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        led.paintComponent(g);
        g.dispose();
        return new Color[] {new Color(img.getRGB(5, 10)), new Color(img.getRGB(5, 11))};
    }

    @Test
    void mouseOverPaintsTheHighlightBands() {
        LedIndicatorPanel led = new LedIndicatorPanel();
        led.setHighlightStatus(InteractiveHighlightStatus.MOUSEOVER);
        Color[] bands = bands(led);
        assertEquals(new Color(ColorPalette.HIGHLIGHT_UP.getRGB()), bands[0]);
        assertEquals(new Color(ColorPalette.HIGHLIGHT_BOTTOM.getRGB()), bands[1]);
    }

    @Test
    void haltedAndPressedIgnoreTheTintWhichColorsOnlyOtherStates() {
        LedIndicatorPanel led = new LedIndicatorPanel();
        Color plain = led.getLowerColor();
        led.setTintColor(TintedColor.BLUE);
        assertEquals(plain, led.getLowerColor(), "the tint waits for the next status");
        led.setHighlightStatus(InteractiveHighlightStatus.HALTED);
        assertEquals(ColorPalette.HALTED, led.getLowerColor());
        led.setHighlightStatus(InteractiveHighlightStatus.PRESSED);
        Color[] pressed = bands(led);
        assertEquals(pressed[0], pressed[1]);
        led.setHighlightStatus(InteractiveHighlightStatus.NONE);
        Color blue = led.getLowerColor();
        assertTrue(blue.getBlue() - blue.getRed() > plain.getBlue() - plain.getRed(), blue + " vs " + plain);
        led.setTintColor(TintedColor.RED);
        led.setHighlightStatus(InteractiveHighlightStatus.NONE);
        assertNotEquals(blue, led.getLowerColor());
        assertTrue(led.getLowerColor().getRed() - led.getLowerColor().getBlue() > plain.getRed() - plain.getBlue());
    }
}

/*
 * Paints a SampleTextLabel into a 30 by 20 white image on the event thread and counts the pixels
 * that changed, to check it draws a square box in its colour instead of text. Selection makes the
 * box larger, and a null colour draws nothing.
 */
package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The calendar's source samples: a box in the label's colour is painted instead of its text, larger when selected. */
class AntialiasedLabelUITest {

    /** Paints the label on white and counts its pixels of the given colour; -1 when anything else shows. */
    private static int[] paint(SampleTextLabel label, Color color) throws Exception {
        // Slot 0 counts pixels of exactly the given colour and slot 1 counts any other non-white
        // pixel. White pixels add zero to whichever slot they fall in.
        int[] counts = new int[2];
        // Painting runs on the event thread. invokeAndWait blocks until the counts are filled, so
        // the return below sees them.
        SwingUtilities.invokeAndWait(() -> {
            label.setSize(30, 20);
            BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 30, 20);
            label.paint(g);
            g.dispose();
            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 20; y++) {
                    // The mask drops the alpha byte on both sides, so an opaque pixel compares
                    // equal to Color.getRGB of the same colour.
                    int rgb = image.getRGB(x, y) & 0xffffff;
                    counts[rgb == (color.getRGB() & 0xffffff) ? 0 : 1] += rgb == 0xffffff ? 0 : 1;
                }
            }
        });
        return counts;
    }

    @Test
    void aBoxInTheLabelsColourReplacesTheText() throws Exception {
        SampleTextLabel plain = new SampleTextLabel();
        plain.setColor(Color.RED);
        int[] counts = paint(plain, Color.RED);
        assertEquals(49, counts[0], "20 / 2.5 = 8, made odd: a 7 x 7 box");
        assertEquals(0, counts[1], "no text drawn");

        SampleTextLabel selected = new SampleTextLabel(true);
        selected.setColor(Color.RED);
        assertEquals(81, paint(selected, Color.RED)[0], "selected: 7 / 2 * 3 = 9 square");
    }

    @Test
    void withoutAColourNothingIsPainted() throws Exception {
        SampleTextLabel label = new SampleTextLabel();
        label.setColor(null);
        int[] counts = paint(label, Color.RED);
        // With no colour, not a single pixel differs from white.
        assertEquals(0, counts[0] + counts[1]);
    }
}

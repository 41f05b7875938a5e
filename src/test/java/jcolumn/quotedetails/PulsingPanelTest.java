/*
 * Checks the pulse step of PulsingPanel and how it is painted. Each tick moves the step one place,
 * reversing at 7 and at 0, and getStep exposes the current value. paint renders the panel through
 * its UI delegate into a 10 by 10 transparent image and returns the ARGB pixel at its centre.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The quote details pulse: each tick moves the highlight step up to 7 and back down to 0, and the panel paints it. */
class PulsingPanelTest {

    @Test
    void ticksSwingTheStepBetweenZeroAndSeven() throws Exception {
        List<Integer> steps = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            PulsingPanel panel = new PulsingPanel();
            for (int i = 0; i < 16; i++) {
                panel.tick();
                steps.add(PulsingPanel.getStep(panel));
            }
        });
        // Sixteen ticks starting from step 0: the step reaches 7 after seven ticks, falls to 0
        // after fourteen, then rises again to 2.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2), steps);
    }

    @Test
    void onlyARaisedStepIsPainted() throws Exception {
        int[] pixels = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            PulsingPanel panel = new PulsingPanel();
            // Non-opaque, so no background fill covers the image and any colour at the centre
            // comes from the pulse alone.
            panel.setOpaque(false);
            panel.setSize(10, 10);
            pixels[0] = paint(panel);
            for (int i = 0; i < 7; i++) {
                panel.tick();
            }
            pixels[1] = paint(panel);
        });
        // The alpha byte is the top eight bits of the pixel; 0 means nothing was drawn at step 0,
        // while 160 is the alpha the full pulse gives at step 7.
        assertEquals(0, pixels[0] >>> 24, "step 0 leaves the panel clear");
        assertEquals(160, pixels[1] >>> 24, "the top step paints the full pulse");
        // The blue channel is compared within 2 to allow for rounding when the translucent colour
        // is blended into the image.
        assertEquals(PulsingPanel.getHighlightColor().getBlue(), pixels[1] & 0xff, 2);
    }

    private static int paint(PulsingPanel panel) {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        panel.getUI().paint(g, panel);
        g.dispose();
        return image.getRGB(5, 5);
    }
}

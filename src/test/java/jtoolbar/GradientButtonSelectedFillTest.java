/*
 * Builds a StackedToolbarButton through a wrapped, icon-only JtsToolbar, marks it selected and
 * paints it with its UI into an off-screen ARGB image. Two pixels, one at the centre and one near
 * the lower-left corner, must both equal getTopColor, which shows a flat fill rather than a
 * gradient. All Swing work runs in a single invokeAndWait.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A selected stacked toolbar entry is filled flat with its own top colour, the background made lighter. */
class GradientButtonSelectedFillTest {

    @Test
    void aSelectedStackedEntryIsFilledWithItsTopColour() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JtsToolbar toolbar = new JtsToolbar("main", false);
            // Icon-only together with wrapped is the setting under which createItemComponent
            // returns a stacked button.
            toolbar.getSetting().setIconOnly(true);
            toolbar.getSetting().setWrapped(true);
            StackedToolbarButton stacked = assertInstanceOf(StackedToolbarButton.class,
                    toolbar.createItemComponent(new ToolbarItem("Orders", null, null), new Font("Dialog", Font.PLAIN, 12)));
            stacked.setBackground(new Color(180, 40, 40));
            // The size matches the 60 by 40 image, so the UI paints the same area that the pixels
            // are read from.
            stacked.setSize(60, 40);
            stacked.getButton().getModel().setSelected(true);

            BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            try {
                // Calling the UI's update directly paints the component without any window; the
                // graphics are disposed even if painting throws.
                stacked.getUI().update(g, stacked);
            } finally {
                g.dispose();
            }
            Color top = stacked.getTopColor();
            assertEquals(top.getRGB(), image.getRGB(30, 20),
                    "centre pixel " + Integer.toHexString(image.getRGB(30, 20)) + ", top colour " + Integer.toHexString(top.getRGB()));
            assertEquals(top.getRGB(), image.getRGB(5, 35));
        });
    }
}

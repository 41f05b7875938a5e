/*
 * Installs the UI from ToolbarItemBase.mainWinUI on a plain JButton and reads the centre pixel of
 * a painted image to see what the UI fills. The button is checked to be non-opaque and
 * unfocusable, with its content area filled. It stays transparent unless CUSTOM_BACKGROUND_KEY is
 * set, and gets a translucent shade when armed and pressed.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Main toolbar buttons: see-through and unfocusable, with a fill only when a custom background is asked for. */
class MainWinToolbarButtonUITest {

    /**
     * Sizes the button to 60 by 24, paints it into a fresh, fully transparent image and returns
     * the ARGB value of the middle pixel; shifting by 24 keeps only the alpha.
     */
    private static int centre(JButton button) {
        BufferedImage img = new BufferedImage(60, 24, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        button.setSize(60, 24);
        button.getUI().update(g, button);
        g.dispose();
        return img.getRGB(30, 12);
    }

    @Test
    void theCustomBackgroundIsFilledAndOtherwiseNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton();
            button.setUI(ToolbarItemBase.mainWinUI());
            assertFalse(button.isOpaque());
            assertFalse(button.isFocusable());
            assertTrue(button.isContentAreaFilled());
            // An alpha of 0 means nothing was painted at the centre.
            assertEquals(0, centre(button) >>> 24, "no background of its own");

            button.putClientProperty(MainWinToolbarButtonUI.CUSTOM_BACKGROUND_KEY, Color.RED);
            // With the client property set, opaque red is filled.
            assertEquals(Color.RED.getRGB(), centre(button));
        });
    }

    @Test
    void aPressedButtonOutsideTheMainWindowIsShadedDarker() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton button = new JButton();
            button.setUI(ToolbarItemBase.mainWinUI());
            button.setBackground(Color.WHITE);
            // Both armed and pressed are set, the state of a button held down with the mouse.
            button.getModel().setArmed(true);
            button.getModel().setPressed(true);
            int shaded = centre(button);
            assertEquals(135, shaded >>> 24, "a translucent shade is painted");
            int blue = shaded & 0xff;
            // The blue channel of the white background is 255; the shade must bring it strictly
            // between 114 and 229.
            assertTrue(blue > 114 && blue < 229, "between the two darkened ends: " + blue);

            button.setContentAreaFilled(false);
            // Turning off the content area drops the shade even while the button is still pressed.
            assertEquals(0, centre(button) >>> 24, "no shade without a content area");
        });
    }
}

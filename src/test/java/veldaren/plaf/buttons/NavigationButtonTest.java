package veldaren.plaf.buttons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** History navigation buttons draw their text plainly or turned a quarter. */
class NavigationButtonTest {

    private static boolean drawsText(NavigationButton button) {
        BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        ((NavigationButtonUpDownUI) button.getUI()).paintText(g, button, new Rectangle(0, 0, 80, 20), button.getText());
        g.dispose();
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 80; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void textIsDrawnPlainAndRotated() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            NavigationButton older = new NavigationButton("Older", NavigationDirection.BACKWARD);
            older.setForeground(Color.WHITE);
            assertTrue(drawsText(older), "plain text, as a new button has it");
            older.setTextOrientation(NavigationButton.ROTATED);
            assertTrue(drawsText(older), "rotated text");
        });
    }
}

/*
 * Drives LED buttons with synthetic mouse events and paints them into an image. The first test
 * wraps a WindowAction in a LedPanel and counts calls to its perform method: a left press and
 * release on the button fires it, while a right click, a release outside the bounds or a click on
 * a disabled panel do not. The second test samples one painted pixel of the LED to see its colour
 * appear only while lit or pressed, and not once the button is flat.
 */
package veldaren.plaf.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import trader.action.WindowAction;

/** LED buttons of window actions: pushing one performs its action, and the LED shows whether it is lit. */
class LedButtonTest {

    /**
     * Sends one event straight to the component; the button-down modifier is set only on the
     * press, since a real release no longer reports the button as held.
     */
    static void mouse(Component c, int id, int button, int x, int y) {
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0L, id == MouseEvent.MOUSE_PRESSED ? mask : 0, x, y, 1, false, button));
    }

    /**
     * Presses at (5, 5) and releases on the same row at releaseX, so a large releaseX puts the
     * release outside the button.
     */
    static void click(Component c, int button, int releaseX) {
        mouse(c, MouseEvent.MOUSE_PRESSED, button, 5, 5);
        mouse(c, MouseEvent.MOUSE_RELEASED, button, releaseX, 5);
    }

    @Test
    void pushingTheLedPerformsItsAction() throws Exception {
        List<ActionEvent> performed = new ArrayList<>();
        WindowAction roll = new WindowAction("Roll") {
            @Override
            protected void perform(ActionEvent e) {
                performed.add(e);
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            LedPanel panel = new LedPanel(roll, FontType.ORDER_ENTRY);
            LedButton led = panel.getLed();
            assertEquals("Roll", led.getText());
            // A size is needed so a release at x = 10 falls inside the button and one at x = 200
            // outside it.
            led.setSize(80, 22);
            click(led, MouseEvent.BUTTON1, 10);
            assertEquals(1, performed.size());
            click(led, MouseEvent.BUTTON3, 10);   // other mouse buttons do not push
            click(led, MouseEvent.BUTTON1, 200);  // nor does a release off the button
            panel.setEnabled(false);
            click(led, MouseEvent.BUTTON1, 10);
            assertEquals(1, performed.size());
            // The click on the disabled panel must not leave the button stuck in its pressed
            // state.
            assertFalse(led.isPressed());
        });
    }

    private static int ledPixel(LedButton led) {
        BufferedImage image = new BufferedImage(80, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        led.paint(g);
        g.dispose();
        // The mask keeps only the 24 colour bits, so the comparison ignores alpha.
        return image.getRGB(8, 7) & 0xFFFFFF; // middle of the LED at the left edge
    }

    @Test
    void ledShowsItsColourOnlyWhileLitOrPressed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            LedButton led = new LedButton("Go");
            led.setSize(80, 24);
            led.setLedColor(new Color(0, 200, 0));
            // Neither lit nor pressed, the sampled pixel is expected to stay black, the colour the
            // new image starts with.
            assertEquals(0, ledPixel(led));
            led.setLit(true);
            assertEquals(0x00C800, ledPixel(led));
            led.setLit(false);
            mouse(led, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 5, 5);
            // Holding the left button down without releasing shows the LED colour just as being
            // lit does.
            assertEquals(0x00C800, ledPixel(led));
            led.setFlat(true); // a flat button has no LED
            assertFalse(0x00C800 == ledPixel(led));
        });
    }
}

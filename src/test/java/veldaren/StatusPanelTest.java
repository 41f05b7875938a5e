/*
 * Checks the dot animation by reading the panel's first child label on the event thread while the
 * test thread sleeps or polls. The panel is built before it is in any window, then added to a
 * visible frame, then hidden.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A "loading" panel animates its dots only while it is shown and starts over plain when hidden. */
class StatusPanelTest {

    private static String text(StatusPanel panel) throws Exception {
        String[] t = new String[1];
        // Assumes the first child is the label that carries the text; any other component would
        // fail the cast.
        SwingUtilities.invokeAndWait(() -> t[0] = ((JLabel) panel.getComponent(0)).getText());
        return t[0];
    }

    @Test
    void dotsRunWhileShownAndResetWhenHidden() throws Exception {
        StatusPanel panel = new StatusPanel("Loading");
        Thread.sleep(500);
        assertEquals("Loading", text(panel)); // not shown yet: no dots
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);
            });
            long end = System.currentTimeMillis() + 3000;
            // Polls every 50 ms for up to 3 s instead of sleeping a fixed time, because the first
            // dot's timing is not fixed here.
            while (text(panel).equals("Loading") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // One to three dots after the base text; the failure message shows the actual text.
            assertTrue(text(panel).matches("Loading\\.{1,3}"), text(panel));
            SwingUtilities.invokeAndWait(() -> panel.setVisible(false));
            // The text is plain right after hiding and still plain 500 ms later, so no dot comes
            // back while the panel is hidden.
            assertEquals("Loading", text(panel));
            Thread.sleep(500);
            assertEquals("Loading", text(panel));
        } finally {
            // Disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}

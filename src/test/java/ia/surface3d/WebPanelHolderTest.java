/*
 * Checks that a WebPanelHolder shows a loading card after a delay when no web panel has arrived,
 * and that destroy before the delay stops it. Both holders are built in one event-thread task and
 * the second is destroyed at once. The first is then polled for up to about 1.5 seconds, 150
 * checks 10 ms apart.
 */
package ia.surface3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The surface window's web area: a loading card appears when no web panel arrived in time. */
class WebPanelHolderTest {

    /**
     * Counts the panel's visible children on the event thread, where the holder changes them.
     */
    private static int visibleCards(JPanel panel) throws Exception {
        int[] n = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : panel.getComponents()) {
                n[0] += c.isVisible() ? 1 : 0;
            }
        });
        return n[0];
    }

    @Test
    void loadingShowsAfterTheDelayUnlessDestroyedBefore() throws Exception {
        WebPanelHolder[] holders = new WebPanelHolder[2];
        SwingUtilities.invokeAndWait(() -> {
            holders[0] = new WebPanelHolder();
            holders[1] = new WebPanelHolder();
            holders[1].destroy();
        });
        for (int i = 0; i < 150 && visibleCards(holders[0].getPanel()) == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, visibleCards(holders[0].getPanel()), "the loading card");
        assertEquals(0, visibleCards(holders[1].getPanel()), "destroy cancelled the loading card");
        SwingUtilities.invokeAndWait(() -> holders[0].destroy());
    }
}

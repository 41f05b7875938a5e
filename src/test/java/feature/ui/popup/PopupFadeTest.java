/*
 * Tests NewUIPopup's timing against real time. Delayed shows are started on the event thread, then
 * the test thread sleeps and checks the state through invokeAndWait. The fade is observed by
 * painting the popup's FadeOverlay into an image and reading the alpha at its centre, and awaitEnd
 * polls a fade timer until it stops. Each test must call popup() first, because it creates the
 * frame that close() disposes.
 */
package feature.ui.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.ui.FadeOverlay;

/** A balloon popup over time: it fades in when shown and out when hidden, a timed one comes after its show delay and goes after its hide delay, and a persistent one stays. */
class PopupFadeTest {

    /**
     * Set by popup(); close() disposes it after each test and depends on it being set.
     */
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }


    /** The alpha the fade layer shows at the middle of the popup. */
    private static int alphaInTheMiddle(NewUIPopup popup) {
        FadeOverlay overlay = NewUIPopup.getAnimator(popup);
        BufferedImage img = new BufferedImage(popup.getWidth(), popup.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        overlay.paint(g);
        g.dispose();
        // The unsigned shift by 24 extracts the alpha byte of the ARGB pixel as a value from 0 to
        // 255.
        return img.getRGB(popup.getWidth() / 2, popup.getHeight() / 2) >>> 24;
    }

    private static void awaitEnd(jutils.thread.RepeatingTask<?> task) throws Exception {
        // Polls at most 300 times with 20 ms sleeps, roughly six seconds, before failing.
        for (int i = 0; i < 300; i++) {
            boolean[] running = new boolean[1];
            // The timer state is read on the event thread; the one-element array carries the
            // result out of the lambda.
            SwingUtilities.invokeAndWait(() -> running[0] = task.isRunning());
            if (!running[0]) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the fade did not end");
    }

    private final List<NewUIPopup> hidden = new ArrayList<>();

    /** A red hint popup in a new window, not shown yet. */
    private NewUIPopup popup() {
        frame = new JFrame();
        JPanel owner = new JPanel(null);
        frame.setContentPane(owner);
        frame.setSize(800, 600);
        frame.addNotify();
        frame.validate();
        JLabel text = new JLabel("Hint");
        // The label is opaque red, so a fully faded-in overlay paints full-alpha pixels at the
        // centre.
        text.setOpaque(true);
        text.setBackground(Color.RED);
        text.setPreferredSize(new Dimension(120, 40));
        NewUIPopup popup = new NewUIPopup(frame, owner, text, new Point(300, 200), false, 1, 10, false);
        popup.setListener(hidden::add);
        return popup;
    }

    private static boolean displayed(NewUIPopup popup) throws Exception {
        boolean[] shown = new boolean[1];
        // Only the parent is checked, so a popup that is still fading out counts as displayed.
        SwingUtilities.invokeAndWait(() -> shown[0] = popup.getParent() != null);
        return shown[0];
    }

    @Test
    void aTimedPopupComesAfterItsShowDelayAndGoesAfterItsHideDelay() throws Exception {
        NewUIPopup[] popup = new NewUIPopup[1];
        SwingUtilities.invokeAndWait(() -> {
            popup[0] = popup();
            // The checks at 1000 ms and then 2500 ms later leave a margin on both sides of the 500
            // ms show delay and the 1500 ms hide delay.
            popup[0].showWithDelays(500, 1500);
        });
        assertFalse(displayed(popup[0]), "not before the show delay");
        Thread.sleep(1000);
        assertTrue(displayed(popup[0]));
        assertTrue(hidden.isEmpty());
        Thread.sleep(2500);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(popup[0].isDisplayed());
            assertNull(popup[0].getParent());
            assertEquals(List.of(popup[0]), hidden);
        });
    }

    @Test
    void aPersistentPopupOutlivesItsHideDelay() throws Exception {
        NewUIPopup[] popup = new NewUIPopup[1];
        SwingUtilities.invokeAndWait(() -> {
            popup[0] = popup();
            // Persistence is set before the show, and the check at 1200 ms comes well past the 200
            // ms hide delay.
            popup[0].setPersistent(true);
            popup[0].showWithDelays(0, 200);
        });
        Thread.sleep(1200);
        assertTrue(hidden.isEmpty(), hidden.toString());
        assertTrue(displayed(popup[0]));
    }

    @Test
    void aShownPopupFadesInAndAHiddenOneFadesOutAndLeaves() throws Exception {
        NewUIPopup[] popup = new NewUIPopup[1];
        SwingUtilities.invokeAndWait(() -> {
            popup[0] = popup();
            popup[0].showPopup();
            assertTrue(NewUIPopup.getAnimator(popup[0]).isVisible(), "the fade layer shows first");
            // The overlay starts fully transparent, so the centre alpha is 0.
            assertEquals(0, alphaInTheMiddle(popup[0]), "nothing faded in yet");
        });
        awaitEnd(NewUIPopup.showTimerOf(popup[0]));
        SwingUtilities.invokeAndWait(() -> {
            // Once the show fade ends, the overlay is hidden and the content is drawn directly,
            // yet the overlay still paints at alpha 255.
            assertFalse(NewUIPopup.getAnimator(popup[0]).isVisible(), "the content itself shows once faded in");
            assertEquals(255, alphaInTheMiddle(popup[0]), "faded in fully");
            popup[0].hidePopup(true);
            assertTrue(NewUIPopup.getAnimator(popup[0]).isVisible());
            // hidePopup(true) keeps the popup in the layered pane while the overlay fades; it is
            // removed and the listener is told only after the hide timer stops.
            assertSame(frame.getLayeredPane(), popup[0].getParent(), "still there while fading out");
        });
        awaitEnd(NewUIPopup.hideTimerOf(popup[0]));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(0, alphaInTheMiddle(popup[0]), "faded out fully");
            assertNull(popup[0].getParent());
            assertEquals(List.of(popup[0]), hidden);
        });
    }
}

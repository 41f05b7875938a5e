/*
 * Clicks the GettingStartedButton inside a shown frame and checks the result. Exactly one
 * displayable SidecarDialog owned by that frame should exist, and its body should hold a
 * LinkTextPane containing the localized "Getting_started_with_models" text. The test then closes
 * that sidecar with a WINDOW_CLOSING event and checks that it is disposed and no longer listed. A
 * second click must open a new sidecar, with the same owner.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ji18n.Language;
import trader.extendedentry.attached.LinkTextPane;
import trader.rebalance.portfolio.GettingStartedButton;

/** The rebalance panel's help button opens the getting-started sidecar beside its window; closing the sidecar disposes it. */
class SidecarBuilderTest {

    /**
     * Disposing the frame also releases the windows it owns, which covers a sidecar still open
     * when a test ends.
     */
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Window.getWindows can still return windows that have been disposed, so the isDisplayable
     * filter is what lets a closed sidecar drop out of the list.
     */
    private static List<SidecarDialog> sidecarsOf(Window owner) {
        List<SidecarDialog> out = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof SidecarDialog && w.getOwner() == owner && w.isDisplayable()) {
                out.add((SidecarDialog) w);
            }
        }
        return out;
    }

    /** Clicks the button and lets the tasks it queues run. */
    private void click(GettingStartedButton button) throws Exception {
        // Each empty task returns only after the tasks queued before it have run. The second one
        // also covers any tasks queued by those.
        SwingUtilities.invokeAndWait(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void helpButtonOpensTheGuideSidecarAndClosingItDisposesIt() throws Exception {
        // A one-element array lets the lambda assign the button that the test body uses
        // afterwards.
        GettingStartedButton[] button = new GettingStartedButton[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("Rebalance");
            button[0] = new GettingStartedButton() { };
            frame.add(button[0]);
            frame.setBounds(100, 100, 400, 300);
            frame.setVisible(true);
        });

        click(button[0]);
        List<SidecarDialog> open = sidecarsOf(frame);
        assertEquals(1, open.size(), "one sidecar beside the panel's window");
        SidecarDialog sidecar = open.get(0);
        boolean[] hasGuide = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Component c : sidecar.getContent().body().getComponents()) {
                // The |= keeps the flag true once any LinkTextPane with the text is found,
                // whatever order the components come in.
                hasGuide[0] |= c instanceof LinkTextPane
                        && ((LinkTextPane) c).getText().contains(Language.get("Getting_started_with_models"));
            }
        });
        assertTrue(hasGuide[0], "the sidecar holds the getting-started text");

        // The closing event is dispatched directly to the sidecar, the same as pressing the
        // window's close box.
        SwingUtilities.invokeAndWait(() -> sidecar.dispatchEvent(new WindowEvent(sidecar, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(sidecar.isDisplayable(), "closing the sidecar disposes its window");
        assertTrue(sidecarsOf(frame).isEmpty());

        // the button opens a fresh sidecar after the old one is gone
        click(button[0]);
        List<SidecarDialog> again = sidecarsOf(frame);
        assertEquals(1, again.size());
        // The new sidecar must be a different instance, since the old one was disposed.
        assertNotSame(sidecar, again.get(0));
        assertSame(frame, again.get(0).getOwner());
    }
}

/*
 * Opens the guide sidecar by clicking a GettingStartedButton and waits until hide2 reports it
 * settled. It then dispatches synthetic WindowEvents and polls for the sidecar's disposal.
 * Activating a different window disposes it. A deactivation whose opposite is the owner frame
 * keeps it. A deactivation with a null opposite disposes it. Cleanup disposes every SidecarDialog
 * owned by frame, then both frames.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.rebalance.portfolio.GettingStartedButton;

/** A settled guide sidecar goes away when another window is activated or the application loses focus, not otherwise. */
class SidecarAutoHideTest {

    /**
     * Both frames are created in openGuide; close uses both, so each test has to call openGuide.
     */
    private JFrame frame;
    private JFrame other;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof SidecarDialog && w.getOwner() == frame) w.dispose();
            }
            frame.dispose();
            other.dispose();
        });
    }

    /**
     * Runs the callable with invokeAndWait and wraps a checked exception in RuntimeException.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try { out[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /**
     * Re-checks the condition on the event thread every 20 ms. It returns false on timeout so that
     * the caller's assertTrue fails with its message.
     */
    private static boolean waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 10_000; // the fade-out runs on a timer, slow on a busy machine
        while (System.currentTimeMillis() < end) {
            if (onEdt(c)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Opens the guide sidecar through the help button and waits until it has settled. */
    private SidecarDialog openGuide() throws Exception {
        GettingStartedButton button = onEdt(() -> {
            frame = new JFrame("Rebalance");
            other = new JFrame("Other");
            GettingStartedButton b = new GettingStartedButton() { };
            frame.add(b);
            // Here the frame is only sized and given the button, not made visible.
            frame.setBounds(100, 100, 400, 300);
            return b;
        });
        // Event-thread tasks run in order, so the empty task that follows finishes only after any
        // work the click queued.
        SwingUtilities.invokeAndWait(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        // Picks the first displayable SidecarDialog owned by frame, or null, which assertNotNull
        // below turns into a failure.
        SidecarDialog sidecar = onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof SidecarDialog && w.getOwner() == frame && w.isDisplayable()) return (SidecarDialog) w;
            }
            return null;
        });
        assertNotNull(sidecar);
        assertTrue(waitFor(sidecar::hide2), "settled");
        return sidecar;
    }

    /**
     * The event is handed directly to the window's dispatchEvent on the event thread, not posted
     * to the system queue. For WindowEvent, the opposite is the other window in the focus change,
     * and null means it lies in another application or is not a Java window.
     */
    private static void send(Window source, int id, Window opposite) throws Exception {
        SwingUtilities.invokeAndWait(() -> source.dispatchEvent(new WindowEvent(source, id, opposite)));
    }

    @Test
    void activatingAnotherWindowDisposesTheSidecar() throws Exception {
        SidecarDialog sidecar = openGuide();
        // The event comes from a different window with no opposite, and the sidecar should react
        // by closing.
        send(other, WindowEvent.WINDOW_ACTIVATED, null);
        assertTrue(waitFor(() -> !sidecar.isDisplayable()), "disposed once its fade-out ends");
    }

    @Test
    void onlyFocusLeavingTheApplicationHidesOnDeactivation() throws Exception {
        SidecarDialog sidecar = openGuide();
        // the focus manager passes on a deactivation only for the active window, so the sidecar takes focus first
        send(sidecar, WindowEvent.WINDOW_ACTIVATED, null);
        Thread.sleep(200);
        // The opposite is the owner frame, so focus stays inside this application.
        send(sidecar, WindowEvent.WINDOW_DEACTIVATED, frame);
        Thread.sleep(200);
        assertTrue(onEdt(() -> sidecar.isVisible() && sidecar.isDisplayable()), "kept while focus stays in the application");

        send(sidecar, WindowEvent.WINDOW_ACTIVATED, null);
        Thread.sleep(200);
        // A null opposite stands for focus going to another application.
        send(sidecar, WindowEvent.WINDOW_DEACTIVATED, null);
        assertTrue(waitFor(() -> !sidecar.isDisplayable()), "hidden when another application takes focus");
    }
}

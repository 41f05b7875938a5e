/*
 * Checks that a sidecar dialog opened beside a frame moves with the frame and disappears once the
 * frame is hidden, and that a detached sidecar leaves no listener on its dockable owner. The onEdt
 * helper runs a callable on the Swing event thread and returns its result, and waitFor polls a
 * condition that way until it holds or three seconds pass. Each test assigns the frame and the
 * sidecar fields so that close can dispose them afterwards.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.desktop.DockableWindow;
import trader.tab.Tab;

/** A window's sidecar follows its owner when the owner moves and fades out when the owner is hidden. */
class WindowSidecarOwnerTest {

    /**
     * Both fields are set inside each test's event-thread block and read by close, so every test
     * must assign them before it ends, or close fails on null.
     */
    private JFrame frame;
    private WindowSidecar sidecar;

    @AfterEach
    void close() throws Exception {
        // The content dialog is disposed only if the sidecar made one, and the frame after it.
        SwingUtilities.invokeAndWait(() -> { if (sidecar.getContent() != null) sidecar.getContent().dispose(); frame.dispose(); });
    }

    /**
     * invokeAndWait takes a Runnable that returns nothing, so the result is passed back through
     * the one-element array. A checked exception from the callable is wrapped so that it can
     * escape the lambda.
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
     * Evaluates the condition on the event thread every 20 ms for up to 3000 ms. It returns false
     * on timeout so that the caller's assertion message is shown.
     */
    private static boolean waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(c)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    void followsAMovedOwnerAndFadesOutWhenItIsHidden() throws Exception {
        SidecarDialog content = onEdt(() -> {
            frame = new JFrame("Owner");
            frame.setBounds(100, 100, 400, 300);
            frame.setVisible(true);
            sidecar = new WindowSidecar();
            sidecar.open(SidecarType.LAST_ORDER, frame, new Tab(null) { });
            sidecar.close(); // shows the sidecar beside its owner
            return sidecar.getContent();
        });
        assertTrue(waitFor(content::hide2), "shown and settled");
        Point before = onEdt(content::getLocation);

        // Moving the frame from (100, 100) to (160, 140) is an offset of (60, 40), so a dialog at
        // (500, 100) should end at (560, 140).
        SwingUtilities.invokeAndWait(() -> frame.setLocation(160, 140));
        assertTrue(waitFor(() -> content.getLocation().equals(new Point(before.x + 60, before.y + 40))),
                "moved with the owner: " + onEdt(content::getLocation) + " from " + before);

        SwingUtilities.invokeAndWait(() -> frame.setVisible(false));
        // The dialog is expected to go invisible some time after its owner is hidden, which is why
        // the condition is polled instead of checked once.
        assertTrue(waitFor(() -> !content.isVisible()), "hidden with its owner");
    }

    @Test
    void aDetachedSidecarNoLongerFollowsItsDockableOwnersDesktop() throws Exception {
        DockableWindow dock = onEdt(() -> {
            DockableWindow w = new DockableWindow("Owner") { };
            frame = w;
            sidecar = new WindowSidecar();
            sidecar.open(SidecarType.LAST_ORDER, w, new Tab(null) { });
            sidecar.detach();
            w.undock();
            return w;
        });
        assertTrue(Arrays.stream(dock.getComponentListeners()).noneMatch(l -> l instanceof SidecarComponentListener),
                "no listener put back on the owner after detach");
    }
}

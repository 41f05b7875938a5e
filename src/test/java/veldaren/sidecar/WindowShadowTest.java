/*
 * Checks that a WindowShadow frames a rectangle with four edge windows and follows it when it
 * moves. edges collects the bounds of each displayable SidecarOverlayWindow owned by the frame, in
 * a Set so that their order does not matter. Once destroyed, the shadow must have no edge windows
 * left and must stay unshown even if asked to show again.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The attention popup's shadow: four thin windows framing the given rectangle, shown together and gone once destroyed. */
class WindowShadowTest {

    private final JFrame frame = new JFrame();

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /**
     * Disposed windows can still appear among the owned windows, so the isDisplayable filter drops
     * them.
     */
    private Set<Rectangle> edges() {
        Set<Rectangle> out = new HashSet<>();
        for (Window w : frame.getOwnedWindows()) {
            if (w instanceof SidecarOverlayWindow && w.isDisplayable()) out.add(w.getBounds());
        }
        return out;
    }

    @Test
    void framesTheRectangleWithFourEdgesUntilDestroyed() throws Exception {
        WindowShadow[] s = new WindowShadow[1];
        SwingUtilities.invokeAndWait(() -> {
            s[0] = new WindowShadow(frame);
            s[0].setBounds(new Rectangle(10, 20, 100, 50));
            s[0].setVisible(true);
        });
        assertTrue(s[0].isVisible());
        // Worked example: for (10, 20, 100, 50), the edges are 3 thick and lie inside the
        // rectangle. The bottom edge sits at y 20 + 50 - 3 = 67, and the right edge at x 10 + 100
        // - 3 = 107.
        assertEquals(Set.of(new Rectangle(10, 20, 100, 3), new Rectangle(10, 67, 100, 3), new Rectangle(10, 20, 3, 50),
                new Rectangle(107, 20, 3, 50)), edges());

        SwingUtilities.invokeAndWait(() -> s[0].setBounds(new Rectangle(30, 40, 60, 30)));
        // For (30, 40, 60, 30), the bottom edge is at 40 + 30 - 3 = 67 and the right edge at 30 +
        // 60 - 3 = 87.
        assertEquals(Set.of(new Rectangle(30, 40, 60, 3), new Rectangle(30, 67, 60, 3), new Rectangle(30, 40, 3, 30),
                new Rectangle(87, 40, 3, 30)), edges(), "moves with the popup");

        SwingUtilities.invokeAndWait(() -> s[0].setVisible(false));
        // The check covers every window the frame owns, not only the shadow's edges.
        for (Window w : frame.getOwnedWindows()) assertFalse(w.isVisible());

        SwingUtilities.invokeAndWait(s[0]::destroy);
        assertTrue(edges().isEmpty(), "every edge window is disposed");
        assertFalse(s[0].isVisible());
        SwingUtilities.invokeAndWait(() -> s[0].setVisible(true));
        // isShown, not isVisible, is the value checked after asking a destroyed shadow to show.
        assertFalse(s[0].isShown(), "a destroyed shadow stays hidden");
    }
}

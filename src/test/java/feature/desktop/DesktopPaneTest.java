/*
 * Checks the geometry a DesktopPane keeps for its frames. The pane runs with a stub HostFrame that
 * records the bounds asked of the window, and a DesktopHost proxy that returns that stub and a
 * shared settings object. The frame helper adds a visible DesktopFrame at given bounds. Tests then
 * read the content bounds and minimum size, scale the frames, and let the pane grow its window for
 * a frame that lies past its edges.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Where the frames of a desktop tab lie: the area they cover, the size the tab needs, and moving, scaling and making room for them. */
class DesktopPaneTest {

    private final JFrame window = new JFrame();
    private final AccountChangeListener settings = new AccountChangeListener();
    /**
     * Stays null until the pane asks the host window for new bounds; the stub stores the last
     * bounds passed in.
     */
    private Rectangle hostBoundsSet;

    /** The window the desktop lives in; the bounds it is given are recorded. */
    private final HostFrame hostFrame = new HostFrame() {
        @Override public Window getWindow() { return window; }
        @Override public String windowTag() { return "main"; }
        @Override public String windowTagSecondary() { return null; }
        @Override public void setFrameBounds(Rectangle bounds) { hostBoundsSet = bounds; }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getHostFrame": return hostFrame;
                    // The same settings object is returned every time, so setFreeLayout in a test
                    // changes what the pane reads.
                    case "getDesktopSettings": return settings;
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    private final DesktopPane pane = new DesktopPane(host, "Tab", new DesktopConfiguration());

    @AfterEach
    void dispose() {
        window.dispose();
    }

    private DesktopFrame frame(int x, int y, int w, int h) {
        // Shown before it is added, as hidden frames do not count toward content bounds.
        DesktopFrame frame = new DesktopFrame(host, "f");
        frame.setBounds(x, y, w, h);
        frame.setVisible(true);
        pane.add(frame);
        return frame;
    }

    @Test
    void contentBoundsRunFromTheFirstFrameCornerToTheFarthestEdges() {
        frame(50, 20, 300, 200);
        // the width and height hold the right and bottom edges
        assertEquals(new Rectangle(50, 20, 350, 220), pane.getContentBounds());
        // Right edge 100 + 400 = 500 and bottom 150 + 100 = 250 go past the first frame's 350 and
        // 220, while the corner stays at 50, 20.
        frame(100, 150, 400, 100);
        assertEquals(new Rectangle(50, 20, 500, 250), pane.getContentBounds());
        DesktopFrame hidden = frame(0, 0, 900, 900);
        hidden.setVisible(false);
        assertEquals(new Rectangle(50, 20, 500, 250), pane.getContentBounds(), "a hidden frame takes no room");
    }

    @Test
    void theTabNeedsTheSizeOfItsFramesCappedInFreeLayout() {
        frame(50, 20, 300, 200);
        frame(100, 150, 400, 100);
        settings.setFreeLayout(false);
        // Far edges minus the corner: 500 - 50 = 450 and 250 - 20 = 230.
        assertEquals(new Dimension(450, 230), pane.getMinimumSize());
        settings.setFreeLayout(true);
        // In free layout the result, 400 x 200, matches the largest frame width (400) and height
        // (200).
        assertEquals(new Dimension(400, 200), pane.getMinimumSize());
    }

    @Test
    void framesAreShiftedFirstAndThenScaledAndABadFactorScalesNothing() {
        DesktopFrame frame = frame(100, 40, 200, 100);
        // Shift, then scale: x (100 - 50) * 0.5 = 25, y (40 + 10) * 2 = 100, width 200 * 0.5 =
        // 100, height 100 * 2 = 200.
        pane.scaleTo(-50, 10, 0.5, 2.0, false);
        assertEquals(new Rectangle(25, 100, 100, 200), frame.getBounds());
        // A zero or negative factor on either axis leaves every frame as it was.
        pane.scaleTo(0, 0, 0, -1, false);
        pane.scaleTo(0, 0, -1, 0, false);
        assertEquals(new Rectangle(25, 100, 100, 200), frame.getBounds());
        // proportional scaling keeps the shape with the smaller factor
        pane.scaleTo(0, 0, 2.0, 0.5, true);
        // The position still uses each axis's own factor (25 * 2 = 50, 100 * 0.5 = 50), while the
        // size halves from 100 x 200 to 50 x 100.
        assertEquals(new Rectangle(50, 50, 50, 100), frame.getBounds());
    }

    @Test
    void theWindowGrowsOrMovesOnlyForAFramePastTheTabsEdges() {
        // The window sits at 200, 100 and is 600 x 400, while the pane is 500 x 300.
        window.setBounds(200, 100, 600, 400);
        pane.setSize(500, 300);
        pane.expandBounds(new Rectangle(10, 10, 100, 50));
        assertNull(hostBoundsSet, "the frame fits");
        pane.expandBounds(new Rectangle(-20, 10, 100, 50));
        // The frame starts 20 left of the pane, so the window moves 20 left and grows 20 wider.
        assertEquals(new Rectangle(180, 100, 620, 400), hostBoundsSet);
        pane.expandBounds(new Rectangle(450, 280, 100, 50));
        // The stub never moves the window, so this is computed from the original bounds: the right
        // edge 550 passes 500 by 50 and the bottom 330 passes 300 by 30, giving 650 x 430.
        assertEquals(new Rectangle(200, 100, 650, 430), hostBoundsSet);
    }
}

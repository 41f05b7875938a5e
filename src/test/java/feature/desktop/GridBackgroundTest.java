/*
 * Checks the image GridBackground draws from the snap grid of a desktop. The grid helper builds an
 * AccessPredicate around a sized JDesktopPane on the event thread, and the desktop helper wraps it
 * in a FrameTarget proxy whose only answer is getGrid. The tests read single pixels for line
 * colors and check that the image is kept until the grid is marked dirty or the cache is cleared.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The desktop's snap grid drawn behind the frames: dashed inner lines, every third one white, redrawn only when the grid changed. */
class GridBackgroundTest {

    private static final int GRAY = Color.GRAY.getRGB();
    private static final int WHITE = Color.WHITE.getRGB();

    /** A 240 x 240 desktop, so its grid lines lie every 10 pixels. */
    private static AccessPredicate grid(int size) throws Exception {
        // Carries the grid out of the event-thread task that built it.
        AtomicReference<AccessPredicate> grid = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            JDesktopPane pane = new JDesktopPane();
            pane.setSize(size, size);
            grid.set(new AccessPredicate(pane));
        });
        return grid.get();
    }

    private static FrameTarget desktop(AccessPredicate grid) {
        // Any call other than getGrid returns null, so the background may use nothing else of its
        // target.
        return (FrameTarget) Proxy.newProxyInstance(GridBackgroundTest.class.getClassLoader(), new Class<?>[] { FrameTarget.class },
                (proxy, method, args) -> "getGrid".equals(method.getName()) ? grid : null);
    }

    @Test
    void innerGridLinesAreDrawnGrayWithEveryThirdWhite() throws Exception {
        AccessPredicate grid = grid(240);
        // The image is tall enough to reach the bottom of the area: 20 + 240 = 260.
        BufferedImage image = new GridBackground(desktop(grid)).getImage(null, new Rectangle(0, 20, 240, 240));
        assertEquals(240, image.getWidth());
        assertEquals(260, image.getHeight());
        // columns at x = 10, 20, 30 ... from the top of the area; rows shifted down by its y
        assertEquals(GRAY, image.getRGB(10, 22));
        assertEquals(GRAY, image.getRGB(20, 22));
        // Counting from 10, x = 30 is the third column line, and y = 50 (20 + 30) is the third row
        // line, which makes both white.
        assertEquals(WHITE, image.getRGB(30, 22));
        assertEquals(GRAY, image.getRGB(2, 30));
        assertEquals(WHITE, image.getRGB(2, 50));
        // no line on the outer edges, nothing between the lines
        assertEquals(0, image.getRGB(0, 22) >>> 24);
        assertEquals(0, image.getRGB(5, 22) >>> 24);
        assertEquals(0, image.getRGB(2, 20) >>> 24);
        assertFalse(grid.isDirty(), "drawing marks the grid clean");
    }

    @Test
    void theImageIsKeptUntilTheGridChangesAndBlankWithoutLines() throws Exception {
        AccessPredicate grid = grid(240);
        GridBackground background = new GridBackground(desktop(grid));
        Rectangle area = new Rectangle(0, 0, 240, 240);
        BufferedImage first = background.getImage(null, area);
        // The same instance comes back while the grid is clean.
        assertSame(first, background.getImage(null, area));
        // Marking the grid dirty forces a new image on the next call.
        grid.setDirty(true);
        BufferedImage second = background.getImage(null, area);
        assertNotSame(first, second);
        background.clearCache();
        assertNotSame(second, background.getImage(null, area));

        // A 0 x 0 desktop still returns an image, fully transparent where lines would fall.
        BufferedImage empty = new GridBackground(desktop(grid(0))).getImage(null, area);
        assertNotNull(empty, "a desktop without size gets a blank image");
        assertEquals(0, empty.getRGB(10, 2) >>> 24);
    }
}

package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A sidecar's placement cache: each answer is asked of the placement once per side until the cache is dropped. */
class CachedSidecarLayoutTest {

    /** A placement that counts each question and answers from its current fields. */
    private static final class Placement implements SidecarExtendedPlacement {
        final List<String> asked = new ArrayList<>();
        int spacing = 7;
        int x = 100;
        SidecarSideLocation side = SidecarSideLocation.RIGHT;

        public Point getLocation(SidecarDialog d, SidecarSideLocation s) {
            asked.add("location " + s);
            return s == SidecarSideLocation.TOP ? null : new Point(x + s.ordinal(), 20);
        }
        public Dimension getSize(SidecarDialog d, SidecarSideLocation s) {
            asked.add("size " + s);
            return new Dimension(300 + s.ordinal(), 200);
        }
        public SidecarSideLocation getSideLocation(SidecarDialog d) { asked.add("side"); return side; }
        public Point getOffset(SidecarDialog d) { asked.add("offset"); return new Point(x, 0); }
        public int getGap() { return 4; }
        public int getSpacing(SidecarDialog d) { asked.add("spacing"); return spacing; }
        public int getMinSpacing() { return 2; }
        public SidecarDisplayMode getDisplayMode() { return null; }
        public Point adjustLocation(SidecarDialog d, Point p) { return new Point(p.x + 1, p.y); }
        public WindowFadeAnimation$WindowFadeAnimationSpeed getAnimationSpeed() { return null; }
        public Point adjustSize(SidecarDialog d, Point p) { return new Point(p.x, p.y + 1); }
        public SidecarSideLocation[] getSideLocations() { return SidecarSideLocation.values(); }
        public Dimension getPreferredSize(SidecarDialog d) { asked.add("preferred"); return new Dimension(x, 50); }
        public void layoutSidecar(SidecarDialog d, Container c, SidecarBehavior b) { }
        public Rectangle getContentBounds() { asked.add("content"); return new Rectangle(0, 0, x, 10); }
        public Rectangle getWindowBounds() { asked.add("window"); return new Rectangle(0, 0, x, 20); }
        public Dimension getMinimumSize(SidecarDialog d) { asked.add("minimum"); return new Dimension(x, 5); }
    }

    /** Runs on the event thread, so the cache's delayed clear cannot fire in the middle. */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void answersAreAskedOnceAndKeptUntilTheCacheIsDropped() throws Exception {
        Placement placement = new Placement();
        CachedSidecarLayout cache = new CachedSidecarLayout(placement);
        onEdt(() -> {
            assertEquals(7, cache.getSpacing(null));
            assertEquals(SidecarSideLocation.RIGHT, cache.getSideLocation(null));
            assertEquals(new Dimension(100, 50), cache.getPreferredSize(null));
            assertEquals(new Rectangle(0, 0, 100, 10), cache.getContentBounds());
            assertEquals(new Rectangle(0, 0, 100, 20), cache.getWindowBounds());
            assertEquals(new Dimension(100, 5), cache.getMinimumSize(null));
            placement.spacing = 9;
            placement.x = 500;
            placement.side = SidecarSideLocation.LEFT;
            assertEquals(7, cache.getSpacing(null));
            assertEquals(SidecarSideLocation.RIGHT, cache.getSideLocation(null));
            assertEquals(new Dimension(100, 50), cache.getPreferredSize(null));
            assertEquals(new Rectangle(0, 0, 100, 10), cache.getContentBounds());
            assertEquals(new Rectangle(0, 0, 100, 20), cache.getWindowBounds());
            assertEquals(new Dimension(100, 5), cache.getMinimumSize(null));
            assertEquals(List.of("spacing", "side", "preferred", "content", "window", "minimum"), placement.asked);
            // offsets are never cached
            assertEquals(new Point(500, 0), cache.getOffset(null));
            cache.invalidate();
            assertEquals(9, cache.getSpacing(null));
            assertEquals(SidecarSideLocation.LEFT, cache.getSideLocation(null));
            assertEquals(new Dimension(500, 50), cache.getPreferredSize(null));
            assertEquals(new Rectangle(0, 0, 500, 10), cache.getContentBounds());
            assertEquals(new Rectangle(0, 0, 500, 20), cache.getWindowBounds());
            assertEquals(new Dimension(500, 5), cache.getMinimumSize(null));
        });
    }

    @Test
    void eachSideKeepsItsOwnLocationAndSizeAndANullLocationStaysCached() throws Exception {
        Placement placement = new Placement();
        CachedSidecarLayout cache = new CachedSidecarLayout(placement);
        onEdt(() -> {
            assertEquals(new Point(100, 20), cache.getLocation(null, SidecarSideLocation.RIGHT));
            assertEquals(new Point(101, 20), cache.getLocation(null, SidecarSideLocation.LEFT));
            assertEquals(new Dimension(300, 200), cache.getSize(null, SidecarSideLocation.RIGHT));
            assertEquals(new Dimension(303, 200), cache.getSize(null, SidecarSideLocation.BOTTOM));
            assertNull(cache.getLocation(null, SidecarSideLocation.TOP));
            placement.x = 900;
            assertEquals(new Point(100, 20), cache.getLocation(null, SidecarSideLocation.RIGHT));
            assertEquals(new Dimension(303, 200), cache.getSize(null, SidecarSideLocation.BOTTOM));
            assertNull(cache.getLocation(null, SidecarSideLocation.TOP));
            assertEquals(List.of("location RIGHT", "location LEFT", "size RIGHT", "size BOTTOM", "location TOP"),
                    placement.asked);
        });
    }

    @Test
    void theCacheIsDroppedShortlyAfterItWasFilled() throws Exception {
        Placement placement = new Placement();
        CachedSidecarLayout cache = new CachedSidecarLayout(placement);
        onEdt(() -> cache.getLocation(null, SidecarSideLocation.RIGHT));
        placement.x = 250;
        long end = System.currentTimeMillis() + 2000;
        Point[] seen = new Point[1];
        do {
            Thread.sleep(20);
            onEdt(() -> seen[0] = cache.getLocation(null, SidecarSideLocation.RIGHT));
        } while (seen[0].x != 250 && System.currentTimeMillis() < end);
        assertEquals(new Point(250, 20), seen[0]);
        assertTrue(placement.asked.size() >= 2);
    }
}

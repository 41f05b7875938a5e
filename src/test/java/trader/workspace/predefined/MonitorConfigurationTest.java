/*
 * Builds a two-monitor MonitorConfiguration, with a 1920x1040 primary at the origin and a 1280x984
 * monitor to its right. It checks how rectangles and points are matched to a monitor and the
 * fallback to the primary. It also checks the virtual monitor that spans every work area, the
 * shared instance, and clampWindow pulling a frame back inside the primary work area.
 */
package trader.workspace.predefined;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Which monitor a window or point belongs to, and the virtual monitor spanning all of them. */
class MonitorConfigurationTest {

    /**
     * Bounds and work area are the same rectangle with zero insets, so work-area arithmetic in the
     * tests equals the raw bounds.
     */
    private static Monitor monitor(int x, int y, int w, int h, boolean primary) {
        Rectangle r = new Rectangle(x, y, w, h);
        return new Monitor(r.getLocation(), r.getSize(), r, new Insets(0, 0, 0, 0), null, primary);
    }

    private final Monitor left = monitor(0, 0, 1920, 1040, true);
    private final Monitor right = monitor(1920, 0, 1280, 984, false);
    private final MonitorConfiguration config = new MonitorConfiguration(List.of(left, right));

    @Test
    void aWindowBelongsToTheMonitorItLiesOn() {
        // x 2000..2300 lies wholly within right's 1920..3200, and (10, 10) lies within left.
        assertSame(right, config.findMonitor(new Rectangle(2000, 100, 300, 300)));
        assertSame(left, config.findMonitor(new Point(10, 10)));
        assertSame(left, config.getPrimary());
        assertSame(right, config.getSecondary());
    }

    @Test
    void aWindowOnTwoMonitorsGoesToTheNearestOneOrTheVirtualOneWithoutOverlap() {
        // x 1800..2100 crosses the border at 1920, so the window lies on both monitors.
        Rectangle straddling = new Rectangle(1800, 100, 300, 300);
        // right's corner is about 156px away, left's about 1802px
        assertSame(right, config.findMonitor(straddling, true));
        assertSame(config.getVirtual(), config.findMonitor(straddling, false));
    }

    @Test
    void aWindowOffEveryMonitorFallsBackToThePrimary() {
        // Neither the far rectangle nor the negative point lies on any monitor, and both fall back
        // to the primary.
        assertSame(left, config.findMonitor(new Rectangle(5000, 5000, 10, 10), false));
        assertSame(left, config.findMonitor(new Point(-50, -50)));
    }

    @Test
    void theVirtualMonitorSpansAllWorkAreasFromTheOrigin() {
        // The span starts at (0, 0) and reaches the farthest edges: width 1920 + 1280 = 3200,
        // height max(1040, 984) = 1040. The lone monitor at (100, 100) sized 800x600 yields 0..900
        // by 0..700, because the origin is always included.
        assertEquals(new Rectangle(0, 0, 3200, 1040), config.getVirtual().getWorkArea());
        assertEquals(1040, config.getMaxHeight());
        MonitorConfiguration lone = new MonitorConfiguration(List.of(monitor(100, 100, 800, 600, true)));
        assertEquals(new Rectangle(0, 0, 900, 700), lone.getVirtual().getWorkArea());
        // With a single monitor there is no secondary.
        assertEquals(null, lone.getSecondary());
    }

    @Test
    void aConfigurationSetIsTheOneReturned() {
        // The finally block resets the instance to null so this configuration cannot leak into
        // tests that call getInstance.
        MonitorConfiguration.setInstance(config);
        try {
            assertSame(config, MonitorConfiguration.getInstance());
        } finally {
            MonitorConfiguration.setInstance(null);
        }
    }

    @Test
    void aWindowHangingOffTheScreenIsMovedBackInsideItsWorkArea() {
        // Uses whatever configuration getInstance answers at this point and clamps against its
        // primary work area.
        Rectangle work = MonitorConfiguration.getInstance().getPrimary().getWorkArea();
        Frame frame = new Frame();
        try {
            // The frame starts 50 px left of the work area and overhangs the bottom by 80 px (top
            // at bottom - 20, height 100). Clamping moves it to the left edge and to bottom - 100.
            frame.setBounds(work.x - 50, work.y + work.height - 20, 200, 100);
            MonitorConfiguration.clampWindow(frame);
            assertEquals(new Point(work.x, work.y + work.height - 100), frame.getLocation());
            // This time it overhangs the right edge by 50 px and the top by 30 px. Clamping moves
            // it to right - 200 and to the top edge.
            frame.setBounds(work.x + work.width - 150, work.y - 30, 200, 100);
            MonitorConfiguration.clampWindow(frame);
            assertEquals(new Point(work.x + work.width - 200, work.y), frame.getLocation());
        } finally {
            frame.dispose();
        }
    }
}

/*
 * Checks where SpreadBuilderSidecarSide.locationAt puts the sidecar on each of the four sides of
 * an owner frame on a fixed 1920x1080 monitor. Left and right sit flush with the window's edge at
 * its top. Above and below start at x 0 when the window lies in the monitor's left half and
 * otherwise end at x 1910, 10 short of the right edge.
 */
package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

/** Where the option selector's sidecar goes on each side of its window, above and below kept to a monitor edge. */
class SpreadBuilderSidecarSideTest {

    private final JFrame owner = new JFrame();
    private SidecarDialog dialog;

    /** The placement on a fixed 1920x1080 monitor. */
    private static final class FixedMonitorSide extends SpreadBuilderSidecarSide {
        FixedMonitorSide(Window w) {
            super(w);
        }

        @Override
        public Rectangle getMonitorBounds() {
            return new Rectangle(0, 0, 1920, 1080);
        }
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            owner.dispose();
        });
    }

    private Point at(SpreadBuilderSidecarSide placement, SidecarSideLocation side) {
        return placement.locationAt(dialog, side);
    }

    @Test
    void sidecarIsPlacedOnEachSideOfTheWindow() throws Exception {
        // The owner spans x 100 to 500 and y 300 to 600, wholly left of the middle at 960.
        owner.setBounds(100, 300, 400, 300);
        FixedMonitorSide placement = new FixedMonitorSide(owner);
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, placement.getController());
            dialog.getContent().setPreferredSize(new Dimension(200, 100));
        });
        Dimension top = placement.getDialogSizeAt(dialog, SidecarSideLocation.TOP);
        Dimension left = placement.getDialogSizeAt(dialog, SidecarSideLocation.LEFT);
        // Above: y is 300 minus the dialog's height there, and x is 0 because the window is in the
        // left half.
        assertEquals(new Point(0, 300 - top.height), at(placement, SidecarSideLocation.TOP));
        assertEquals(new Point(0, 600), at(placement, SidecarSideLocation.BOTTOM));
        // Left ends at the window's x of 100; right starts at its right edge, 100 + 400 = 500.
        assertEquals(new Point(100 - left.width, 300), at(placement, SidecarSideLocation.LEFT));
        assertEquals(new Point(500, 300), at(placement, SidecarSideLocation.RIGHT));

        owner.setBounds(1000, 300, 400, 300); // right half: above and below end at the monitor's right edge
        assertEquals(new Point(1910 - top.width, 300 - top.height), at(placement, SidecarSideLocation.TOP));
        Dimension bottom = placement.getDialogSizeAt(dialog, SidecarSideLocation.BOTTOM);
        assertEquals(new Point(1910 - bottom.width, 600), at(placement, SidecarSideLocation.BOTTOM));
        // Here 300 + 800 = 1100 passes 960, so x is again 1910 minus the top width.
        owner.setBounds(300, 300, 800, 300); // reaching past the middle counts as the right half
        assertEquals(new Point(1910 - top.width, 300 - top.height), at(placement, SidecarSideLocation.TOP));
    }
}

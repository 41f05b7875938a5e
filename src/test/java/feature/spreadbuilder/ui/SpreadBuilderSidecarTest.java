/*
 * Checks where SpreadBuilderSidecar and its top variant put the sidecar dialog beside an owner
 * frame on a fixed 1920x1080 monitor, what size the dialog gets on that side, and how
 * auto-positioned locations are clamped. Each dialog is built on the Swing thread with 200x100
 * preferred content, and the after-each hook disposes it and the frame.
 */
package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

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

/** Where the spread builder's sidecar goes beside its window, and how large it is there. */
class SpreadBuilderSidecarTest {

    private static final Rectangle MONITOR = new Rectangle(0, 0, 1920, 1080);

    private final JFrame owner = new JFrame();
    private SidecarDialog dialog;

    /** The placement on a fixed 1920x1080 monitor. */
    private static final class FixedMonitorSidecar extends SpreadBuilderSidecar {
        FixedMonitorSidecar(Window w) {
            super(w);
        }

        @Override
        public Rectangle getMonitorBounds() {
            // Returns a copy, so a caller that changes the rectangle leaves MONITOR unchanged.
            return new Rectangle(MONITOR);
        }
    }

    private SidecarDialog dialogOf(SpreadBuilderSidecar placement) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            dialog = new SidecarDialog(owner, placement.getController());
            dialog.getContent().setPreferredSize(new Dimension(200, 100));
        });
        return dialog;
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    void sidecarGoesRightOfTheWindowWhenItFitsElseBelow() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        SpreadBuilderSidecar placement = new FixedMonitorSidecar(owner);
        SidecarDialog d = dialogOf(placement);

        assertSame(SidecarSideLocation.RIGHT, placement.getSideLocation(d));
        // The right edge is 100 + 800 = 900, and 900 + 210 still fits within 1920, so the dialog
        // sits right of the window at its top.
        assertEquals(new Point(900, 50), placement.getDialogLocation(d));
        // On the right the dialog is 210x112, larger than its 200x100 content.
        assertEquals(new Dimension(210, 112), placement.getDialogSize(d));

        // Now the right edge is 1800 and 1800 + 210 passes 1920; after invalidate the side is
        // chosen again, below at the window's x 100 and bottom 50 + 600 = 650.
        owner.setBounds(100, 50, 1700, 600);
        placement.invalidate();
        assertSame(SidecarSideLocation.BOTTOM, placement.getSideLocation(d));
        assertEquals(new Point(100, 650), placement.getDialogLocation(d));
        assertEquals(new Dimension(206, 116), placement.getDialogSize(d));
    }

    @Test
    void autoPlacedSidecarIsKeptOnTheMonitor() throws Exception {
        owner.setBounds(100, 50, 800, 600);
        SpreadBuilderSidecar placement = new FixedMonitorSidecar(owner);
        SidecarDialog d = dialogOf(placement);

        d.setAutoPositioned(true);
        // Auto-positioned, (1800, -5) becomes (1700, 10); otherwise the point comes back
        // unchanged.
        assertEquals(new Point(1700, 10), placement.adjustLocation(d, new Point(1800, -5)));
        d.setAutoPositioned(false);
        assertEquals(new Point(1800, -5), placement.adjustLocation(d, new Point(1800, -5)));
    }

    @Test
    void topVariantGoesAboveTheWindowUnlessItIsNarrowerThanTheSidecar() throws Exception {
        owner.setBounds(100, 300, 800, 300);
        SpreadBuilderSidecarTop placement = new SpreadBuilderSidecarTop(owner);
        SidecarDialog d = dialogOf(placement);

        // The 800-wide window is wider than the 200-wide content, so TOP is chosen, at x 900, the
        // window's right edge, and y 290, 10 above its top.
        assertSame(SidecarSideLocation.TOP, placement.chooseSideLocation(d));
        assertEquals(new Point(900, 290), placement.getDialogLocation(d));

        owner.setBounds(0, 300, 150, 300);
        // A 150-wide window is narrower than the 200-wide content, so RIGHT is chosen instead.
        assertSame(SidecarSideLocation.RIGHT, placement.chooseSideLocation(d));
    }
}

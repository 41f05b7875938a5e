/*
 * Checks where a CheatSheetDialog lands for two placement strategies. ComponentSidecarStrategy
 * anchored to a frame should put the sheet on the BOTTOM side, with its top at or below the
 * frame's bottom edge. ComponentPointerSidecarStrategy aimed at one label should compute a padding
 * that lines up with that label's vertical centre. Each test builds its frame and sheet on the
 * event thread through onEdt and stores them in the fields that close disposes afterwards.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.common.cheatsheet.CheatSheetDialog;

/** A cheat sheet opens beside its anchor window, below it when there is room. */
class ComponentSidecarPlacementTest {

    /**
     * Assigned on the event thread by each test; close disposes both, so every test has to set
     * both.
     */
    private JFrame frame;
    private CheatSheetDialog sheet;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { sheet.dispose(); frame.dispose(); });
    }

    /**
     * Runs the callable with invokeAndWait and passes its result back through a one-element array.
     * A checked exception is wrapped in RuntimeException, which invokeAndWait reports to the
     * caller as an InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] out = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try { out[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Opens a cheat sheet anchored to a frame at the given bounds, as the cheat sheet handler does. */
    private Rectangle open(Rectangle at) throws Exception {
        return onEdt(() -> {
            frame = new JFrame("Owner");
            frame.setBounds(at);
            frame.setVisible(true);
            sheet = new CheatSheetDialog(frame, new ComponentSidecarStrategy(frame, frame), false);
            JLabel text = new JLabel("Tip");
            // A fixed preferred size makes the packed sheet 120 by 80 whatever the font, so its
            // bounds do not depend on text metrics.
            text.setPreferredSize(new Dimension(120, 80));
            sheet.getContentPane().add(text);
            // Packing before setVisible gives the sheet its final size before it is shown and
            // placed.
            sheet.pack();
            sheet.setVisible(true);
            return sheet.getBounds();
        });
    }

    @Test
    void opensBelowTheAnchorWhenThereIsRoom() throws Exception {
        // The frame spans y 40 to 140, so a sheet placed below it must have its top at 140 or
        // more.
        Rectangle r = open(new Rectangle(40, 40, 200, 100));
        assertEquals(SidecarSideLocation.BOTTOM, onEdt(sheet::getSideLocation));
        assertTrue(r.y >= 140, "below the anchor: " + r);
    }

    @Test
    void thePointerPaddingMeetsTheCentreOfAComponentBelowTheTop() throws Exception {
        int padding = onEdt(() -> {
            frame = new JFrame("Owner");
            // Without decorations there is no title bar or border to offset the label inside the
            // frame.
            frame.setUndecorated(true);
            // A null layout keeps the bounds set on the label below instead of having a layout
            // manager replace them.
            frame.getContentPane().setLayout(null);
            JLabel target = new JLabel("Target");
            target.setBounds(10, 120, 80, 40);
            frame.getContentPane().add(target);
            frame.setBounds(20, 20, 200, 220);
            frame.setVisible(true);
            ComponentPointerSidecarStrategy placement = new ComponentPointerSidecarStrategy(frame, target, SidecarSideLocation.RIGHT);
            sheet = new CheatSheetDialog(frame, placement, false);
            sheet.getContentPane().add(new JLabel("Tip"));
            sheet.pack();
            // The padding is read after pack and without showing the sheet.
            return placement.getPadding(sheet);
        });
        // Worked example: the label's top is at 120 and its height is 40, so its centre is at 140;
        // subtracting 16 / 2 = 8 gives an expected padding of 132.
        assertEquals(120 + 40 / 2 - 16 / 2, padding);
    }
}

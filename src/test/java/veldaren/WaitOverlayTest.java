/*
 * Attaches a WaitOverlay to a frame and checks what it leaves in the frame's hierarchy and
 * listeners. The helper overrides getElapsed to return 0, so timing plays no part. The scale flag
 * is global static state, so it is reset to 0 in finally.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class WaitOverlayTest {

    private static WaitOverlay overlay(JFrame frame) {
        return new WaitOverlay(frame, null) {
            @Override
            protected long getElapsed() {
                return 0;
            }
        };
    }

    @Test
    void attachKeepsContentPaneWithFontScaleSet() {
        JFrame frame = new JFrame();
        ModernDialog.setScaleFlag(5);
        try {
            // Even with a font scale set, attaching must leave the content pane directly under the
            // layered pane.
            overlay(frame).attach();
            assertSame(frame.getLayeredPane(), frame.getContentPane().getParent());
        } finally {
            ModernDialog.setScaleFlag(0);
            frame.dispose();
        }
    }

    @Test
    void detachAfterRepaintsLeavesNoListener() {
        JFrame frame = new JFrame();
        WaitOverlay overlay = overlay(frame);
        overlay.attach();
        // Two repaints come before detach, so detach must not leave behind a listener for any
        // repaint.
        overlay.repaintLayer();
        overlay.repaintLayer();
        overlay.detach();
        // The check is by type, so any WaitOverlayListener still on the frame fails the test.
        assertTrue(Arrays.stream(frame.getComponentListeners()).noneMatch(l -> l instanceof WaitOverlayListener));
        frame.dispose();
    }
}

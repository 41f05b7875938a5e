/*
 * Runs AttentionPopup.show on the event thread and counts its callbacks. The counts show that each
 * call reports exactly once, and before it returns. A visible frame with a rectangle reports onOK,
 * whether the rectangle lies far outside the frame or inside it, through both the five-argument
 * and the three-argument forms. A null anchor, a label in no window, or a null rectangle reports
 * onCancel.
 */
package veldaren.attention;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.selector.menu.ConfirmListener;

/** AttentionPopup.show: draws attention to a window and reports once whether it got there. */
class AttentionPopupTest {

    /** Counts the reports: [0] onOK, [1] onCancel. */
    private static ConfirmListener counting(int[] calls) {
        // The array is shared across calls, so the counts add up over the whole test.
        return new ConfirmListener() {
            @Override public void onOK() { calls[0]++; }
            @Override public void onCancel() { calls[1]++; }
        };
    }

    @Test
    void aShownWindowIsReachedAndReportedOk() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                frame.setBounds(100, 100, 300, 200);
                frame.setVisible(true);
                int[] calls = new int[2];
                // The rectangle at 900,700 lies outside the frame's 100 to 400 by 100 to 300 area,
                // yet it still reports onOK.
                AttentionPopup.show(frame, new Rectangle(900, 700, 40, 40), counting(calls), false, false);
                // Counted synchronously: the report has already arrived when show returns.
                assertEquals(1, calls[0]);
                assertEquals(0, calls[1]);
                // At 230,180 the rectangle lies inside the frame's area; this is a second onOK,
                // bringing the count to 2.
                AttentionPopup.show(frame, new Rectangle(230, 180, 40, 40), counting(calls));
                assertEquals(2, calls[0]);
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void missingHiddenOrOrphanAnchorsAndNoRectangleCancel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int[] calls = new int[2];
            Rectangle far = new Rectangle(900, 700, 40, 40);
            AttentionPopup.show(null, far, counting(calls));
            // A label that was never added to any window.
            AttentionPopup.show(new JLabel("x"), far, counting(calls));
            assertEquals(2, calls[1]);
            JFrame frame = new JFrame();
            try {
                frame.setBounds(100, 100, 300, 200);
                frame.setVisible(true);
                // A shown frame but no rectangle: onCancel goes from 2 to 3 and onOK stays 0.
                AttentionPopup.show(frame, null, counting(calls));
                assertEquals(3, calls[1]);
                assertEquals(0, calls[0]);
            } finally {
                frame.dispose();
            }
        });
    }
}

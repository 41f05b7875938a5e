/*
 * Tests the bar of ProgressDialog. It is indeterminate until the first report, then shows a
 * percentage of the total given at construction, and it stops changing once the dialog is
 * disposed. The helper searches the content pane depth first for the JProgressBar, and the whole
 * scenario runs on the Swing event thread.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The loading dialog of the allocation tool: its bar follows the reported progress until it is closed. */
class ProgressDialogTest {

    private final JFrame frame = new JFrame();

    @AfterEach void close() throws Exception {
        // Disposing the owner frame on the event thread releases its window after each test.
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /**
     * Returns the first JProgressBar found in a depth-first walk, or null when the tree holds
     * none.
     */
    private static JProgressBar bar(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JProgressBar) return (JProgressBar) child;
            if (child instanceof Container) {
                JProgressBar found = bar((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void barFollowsProgressUntilClosed() throws Exception {
        ProgressDialog[] dialog = new ProgressDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            // 8 is the total that later reports are measured against.
            dialog[0] = new ProgressDialog(frame, 8, true);
            JProgressBar bar = bar(dialog[0].getContentPane());
            assertTrue(bar.isIndeterminate(), "no report yet");
            dialog[0].setProgress(3);
            // 3 of 8 is 37.5 percent, shown as 37, so the value is rounded down.
            assertEquals(37, bar.getValue(), "3 of 8 done");
            assertFalse(bar.isIndeterminate());
            assertFalse(dialog[0].isDisposed());
            dialog[0].dispose();
            assertTrue(dialog[0].isDisposed());
            // After dispose, the report of 6 is ignored: getProgress stays 3 and the bar stays at
            // 37.
            dialog[0].setProgress(6);
            assertEquals(3, dialog[0].getProgress(), "a closed dialog drops later reports");
            assertEquals(37, bar.getValue());
        });
        // A separate event-thread task checks displayability once the dispose has been processed.
        SwingUtilities.invokeAndWait(() -> assertFalse(dialog[0].isDisplayable(), "the window is gone"));
    }
}

/*
 * Opens an ExecStatusBar packed into a JFrame and inspects the root pane's glass pane. When
 * TradesLoadState holds an error for an account, the glass pane is a visible JWatermark with the
 * standard watermark text. TradesLoadState is shared, so the failing test sets the error before
 * opening and clears it in finally, and the clean test clears it first.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.trades.TradesLoadState;
import jclient.JWatermark;
import trader.common.tag.Tags;

/** The trades table lays a watermark over its window when the trades of an account failed to load. */
class ExecutionSummaryTableTest {

    /** The executions view in a window; its first load runs on the event thread after it is shown. */
    private static JFrame open(ExecStatusBar[] bar) throws Exception {
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            bar[0] = new ExecStatusBar(frame[0]);
            frame[0].getContentPane().add(bar[0].getComponent());
            frame[0].pack();
        });
        // Runs what the construction queued, so the load's effect on the glass pane is in place
        // before any assertion.
        SwingUtilities.invokeAndWait(() -> { });
        return frame[0];
    }

    @Test
    void aFailedLoadMarksTheTableAndTheExecutionsTabClearsTheMark() throws Exception {
        ExecStatusBar[] bar = new ExecStatusBar[1];
        TradesLoadState.setError("U9661", "no trades");
        try {
            JFrame frame = open(bar);
            SwingUtilities.invokeAndWait(() -> {
                Component glass = frame.getRootPane().getGlassPane();
                assertTrue(glass instanceof JWatermark, "the watermark covers the window");
                assertTrue(glass.isVisible());
                assertEquals(Tags.WATERMARK.text(), ((JWatermark) glass).text());

                // Switching to the second tab and back re-activates the executions tab. The error
                // is still set at this point, yet the glass pane ends up hidden.
                bar[0].getComponent().setSelectedIndex(1);
                bar[0].getComponent().setSelectedIndex(0);
                assertFalse(frame.getRootPane().getGlassPane().isVisible(), "the executions tab clears the mark before it reloads");
                bar[0].finish();
            });
            frame.dispose();
        } finally {
            TradesLoadState.clear();
        }
    }

    @Test
    void aCleanLoadLeavesTheWindowUnmarked() throws Exception {
        TradesLoadState.clear();
        ExecStatusBar[] bar = new ExecStatusBar[1];
        JFrame frame = open(bar);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(frame.getRootPane().getGlassPane() instanceof JWatermark);
            bar[0].finish();
        });
        frame.dispose();
    }
}

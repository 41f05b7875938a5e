/*
 * Checks HistogramPanel driven by a fixed HistogramConfig. showResponse puts a response with bins
 * into the grid's model and clears the message label. An error response empties the model and
 * shows its text in the label instead. When a response has both a message and an error message,
 * the message is shown. Moving the model's range reports a change through the config's setChanged.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.StringUtils;
import scanner.histogram.ScanHistogramResponse;

/** The sidecar's histogram of a filter: bins of a response or its message over an emptied grid; moving the range marks a change. */
class HistogramPanelTest {

    /**
     * This is set only through config.setChanged and starts false.
     */
    private boolean changed;

    private final HistogramConfig config = new HistogramConfig() {
        @Override public int getWidth() { return 300; }
        @Override public int getHeight() { return 80; }
        @Override public IHistogramPlot.HistogramType getGridType() { return IHistogramPlot.HistogramType.LINEAR; }
        @Override public String getGridSource() { return "Volume"; }
        @Override public Color getGridStyle() { return Color.GREEN; }
        // The grid options include SHOW_RANGE, and the range moved at the end of the test is set
        // through the grid's model.
        @Override public int getGridOptions() { return jclient.GridFactory.SHOW_RANGE; }
        @Override public void setChanged(boolean c) { changed = c; }
    };

    /**
     * Returns the first JLabel child of the panel as its message label, and fails the test if
     * there is none.
     */
    private static JLabel message(HistogramPanel panel) {
        for (java.awt.Component c : panel.getComponents()) {
            if (c instanceof JLabel) {
                return (JLabel) c;
            }
        }
        throw new AssertionError("no message label");
    }

    @Test
    void showsBinsOrTheResponsesMessageAndMarksAMovedRangeAsChanged() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HistogramPanel panel = new HistogramPanel(config);
            // Three bin counts spread over the range 0 to 100.
            ScanHistogramResponse bins = new ScanHistogramResponse(0, 100, List.of(3, 7, 2));
            panel.showResponse(bins);
            assertSame(bins, panel.getGrid().getModel().getResponse());
            assertNull(message(panel).getText());

            ScanHistogramResponse failed = ScanHistogramResponse.ofError("No data");
            panel.showResponse(failed);
            assertNull(panel.getGrid().getModel().getResponse(), "the older bins are cleared");
            assertEquals(StringUtils.toDisplayText("No data"), message(panel).getText());
            // The message label is 285 pixels wide inside the 300-pixel width the config gives.
            assertEquals(285, message(panel).getWidth());

            ScanHistogramResponse both = new ScanHistogramResponse(0, 1, List.of(1));
            both.setMessage("Too many results");
            // When a message is set, the error message is not shown.
            both.setErrorMessage("ignored");
            panel.showResponse(both);
            assertEquals(StringUtils.toDisplayText("Too many results"), message(panel).getText());
            // Showing bins again clears the earlier message.
            panel.showResponse(bins);
            assertNull(message(panel).getText());

            assertFalse(changed);
            panel.getGrid().getModel().setRange(10, 40);
            // Only the range move flips changed; showing responses did not.
            assertTrue(changed);
        });
    }
}

/*
 * Opens a scanner window, finds its `ScannerTab2` through the tab manager and drives `showStatus`
 * on the status label. After each call it waits for an empty Swing task, so work queued earlier on
 * that thread has finished before the label is read.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** A scanner tab's status line shows the message it is given and folds away when cleared. */
class ScannerTabStatusLineTest {

    @Test
    void aMessageShowsIndentedAndAClearedLineFoldsAway() throws Exception {
        SwingUtilities.invokeAndWait(() -> new ScannerWindows().open(null));
        ScannerTab2 tab = (ScannerTab2) ClientContext.getInstance().getTabManager().findTab(t -> t instanceof ScannerTab2);
        JLabel label = ScannerTab.getStatusLabel(tab);

        // The text gains two leading spaces, and the third colour, blue, becomes the label's
        // foreground.
        tab.showStatus("Scanning", Color.RED, Color.BLUE);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("  Scanning", label.getText());
        assertEquals(Color.BLUE, label.getForeground());
        assertTrue(label.isVisible());
        assertTrue(label.getParent().isVisible());

        // Null text hides both the label and its parent row.
        tab.showStatus(null, null, null);
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(label.isVisible());
        assertFalse(label.getParent().isVisible(), "the line's row should fold away with it");
    }
}

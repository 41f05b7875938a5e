/*
 * Checks that a LoadingPanel told to show its content at once and then its loading indicator keeps
 * the content hidden after any switch scheduled by those calls has had time to run.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoadingPanelTest {

    /** Content shown early, then a reload: the pending switch must not hide the indicator. */
    @Test
    void reloadIndicatorStaysAfterEarlyContent() throws Exception {
        JLabel content = new JLabel("content");
        LoadingPanel[] panel = new LoadingPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new LoadingPanel(content, 0, 200, null);
            panel[0].showContent();
            panel[0].showLoadingIndicator();
        });
        // Long enough for anything the panel scheduled with its constructor values to come due.
        Thread.sleep(600);
        boolean[] visible = new boolean[1];
        // Visibility is read on the event thread, where the panel was built and changed.
        SwingUtilities.invokeAndWait(() -> visible[0] = content.isVisible());
        assertFalse(visible[0]);
    }
}

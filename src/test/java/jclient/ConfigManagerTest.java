/*
 * Tests that ConfigManager shows pages added after an earlier dialog was closed with its close
 * box. The test sends WINDOW_CLOSING by hand, adds a second page, shows the dialog again and
 * counts its tabs.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The session's own settings pages and the dialog that shows them. */
class ConfigManagerTest {

    /**
     * Relies on the tabbed pane being the first child of the content pane; any other layout makes
     * this cast fail.
     */
    private static JTabbedPane tabsOf(JDialog dialog) {
        return (JTabbedPane) dialog.getContentPane().getComponent(0);
    }

    @Test
    void dialogClosedWithTheCloseBoxShowsAPageAddedAfterwards() throws Exception {
        ConfigManager manager = new ConfigManager();
        manager.addPage("General", () -> new JLabel("general"));
        SwingUtilities.invokeAndWait(() -> {
            JDialog first = manager.showDialog(null);
            // Dispatching WINDOW_CLOSING imitates the close box instead of calling dispose, and
            // the close box path is the one under test.
            first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
            manager.addPage("Orders", () -> new JLabel("orders"));
            JDialog second = manager.showDialog(null);
            try {
                // Two tabs show that the second dialog includes the page added after the close.
                assertEquals(2, tabsOf(second).getTabCount());
            } finally {
                second.dispose();
            }
        });
    }
}

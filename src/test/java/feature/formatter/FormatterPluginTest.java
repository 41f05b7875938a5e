/*
 * Opens the settings dialog of a session installed for this test at the display node's date
 * formats page and counts the date format panels shown. Setup records the windows already open and
 * installs the session with the formatter feature on; teardown uninstalls it and disposes every
 * window opened since, on the Swing thread.
 */
package feature.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.ConfigTreeNode;
import jclient.ClientContext;

/** With the formatter feature on, the display settings show the date format settings page. */
class FormatterPluginTest {

    /**
     * A session built with null settings, installed as the current context only during each test.
     */
    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    /**
     * Windows open before the test; any other window found at teardown was opened by it.
     */
    private List<Window> before;

    @BeforeEach
    void install() {
        // The snapshot is taken before installing, so windows the session opens are not counted as
        // old.
        before = List.of(Window.getWindows());
        ClientContext.install(session);
        session.getFeatures().setEnabled("formatter", true);
    }

    @AfterEach
    void uninstall() throws Exception {
        // The shared context is cleared first so later tests do not see this session.
        ClientContext.install(null);
        // Disposal runs on the event thread, and the method waits for it.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Walks the component tree depth first; a DateFormatPanel is counted and not searched further,
     * so panels inside a counted one are not counted.
     */
    private static int countDatePanels(Container c) {
        int n = 0;
        for (Component child : c.getComponents()) {
            if (child instanceof DateFormatPanel) {
                n++;
            } else if (child instanceof Container) {
                n += countDatePanels((Container) child);
            }
        }
        return n;
    }

    @Test
    void theDisplayFormatterNodeShowsAPanelPerCommonDateFormat() throws Exception {
        SettingsDialog dialog = session.getSettingsDialog();
        // Opening is Swing work, so it runs on the event thread; the string selects the page under
        // the display node.
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigTreeNode.DISPLAY, "Date_Formats"));

        // The selected tree node must be the formatter plugin itself.
        assertInstanceOf(FormatterPlugin.class, dialog.getDialog().getTree().getLastSelectedPathComponent());
        // Expected count: one panel for each date format type flagged for the common page.
        long common = DateFormatType.ALL.stream().filter(DateFormatType::commonConfig).count();
        assertEquals(common, countDatePanels(dialog.getDialog().getCurrentPanel()));
    }
}

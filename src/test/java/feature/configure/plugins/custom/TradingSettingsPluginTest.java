/*
 * Opens the settings dialog in trading mode at the default account node and checks the types of
 * the selected node and the page shown. A ClientContext with null settings is installed before the
 * test and removed after it. Windows that did not exist in the snapshot taken beforehand are
 * disposed on the event thread.
 */
package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.ConfigurationPlugin;
import jalrotor.def.DefaultAccountPanel;
import jclient.ApplicationMode;
import jclient.ClientContext;

/** In trading mode the settings root's trading settings node shows the default account page. */
class TradingSettingsPluginTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private List<Window> before;

    @BeforeEach
    void install() {
        // Takes a snapshot of the existing windows so that teardown disposes only windows the test
        // opened.
        before = List.of(Window.getWindows());
        ClientContext.install(session);
        session.setApplicationMode(ApplicationMode.TRADING);
    }

    @AfterEach
    void uninstall() throws Exception {
        ClientContext.install(null);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void theTradingSettingsNodeShowsTheDefaultAccountPanel() throws Exception {
        SettingsDialog dialog = session.getSettingsDialog();
        // Opens the dialog on the event thread and selects the node addressed by the root tag and
        // the default account key.
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigurationPlugin.ROOT_TAG, ConfigTreeNode.DEFAULT_ACCOUNT));

        assertInstanceOf(TradingSettingsPlugin.class, dialog.getDialog().getTree().getLastSelectedPathComponent());
        assertInstanceOf(DefaultAccountPanel.class, dialog.getDialog().getCurrentPanel());
    }
}

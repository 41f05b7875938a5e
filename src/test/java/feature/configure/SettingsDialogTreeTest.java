/*
 * Checks that opening the session's settings dialog at the root tag with the display key selects
 * the display plugin's node in its tree. The setup and teardown mirror the apply tests. A fresh
 * context is installed for the test. The windows already open are recorded, so teardown disposes
 * only the windows the test created.
 */
package feature.configure;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.plugins.custom.section.DisplayPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.ConfigurationPlugin;
import jclient.ClientContext;

/** The session's settings dialog shows the tree its root configuration node builds, opened at the root tag as windows open it. */
class SettingsDialogTreeTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private java.util.List<Window> before;

    @BeforeEach
    void install() {
        // The snapshot lets uninstall() dispose only the windows that the dialog opened.
        before = java.util.List.of(Window.getWindows());
        ClientContext.install(session);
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
    void openedAtTheRootTagOnTheDisplayKeyTheDisplayPageIsSelected() throws Exception {
        SettingsDialog dialog = session.getSettingsDialog();
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigurationPlugin.ROOT_TAG, ConfigTreeNode.DISPLAY));
        // The tree's last selected path component is the plugin object itself, so the type check
        // identifies the page that was opened.
        assertInstanceOf(DisplayPlugin.class, dialog.getDialog().getTree().getLastSelectedPathComponent());
    }
}

/*
 * Opens the settings dialog at the blotter node, types an instruction into the page's first text
 * field, applies the page, and reads the instruction back through the session's blotter settings
 * for the accept context. The session is installed before the test and removed after it, and
 * windows opened during the test are disposed. The text is set on the event thread, and
 * applyChanges is then called directly.
 */
package feature.configure.plugins.custom.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;
import feature.configure.SettingsDialog;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.plugins.custom.IncomingTicketsPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.ConfigurationPlugin;
import jclient.ClientContext;

/**
 * The blotter settings page is the incoming tickets panel: an accept instruction applied there is
 * the one accepting an incoming ticket reads.
 */
class BlotterSettingsPluginTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private List<Window> before;

    @BeforeEach
    void install() {
        before = List.of(Window.getWindows());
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

    /**
     * Depth-first search in component order that returns the first JTextField at any depth, or
     * null; the test expects this to be the field for the first quantity-change and price-change
     * values.
     */
    private static JTextField firstField(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                return (JTextField) child;
            }
            if (child instanceof Container) {
                JTextField found = firstField((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void anInstructionAppliedOnTheBlotterPageIsTheOneAnAcceptReads() throws Exception {
        SettingsDialog dialog = session.getSettingsDialog();
        SwingUtilities.invokeAndWait(() -> dialog.open(null, ConfigurationPlugin.ROOT_TAG, ConfigTreeNode.BLOTTER));
        AbstractConfigPanel page = dialog.getDialog().getCurrentPanel();
        assertInstanceOf(IncomingTicketsPanel.class, page);

        SwingUtilities.invokeAndWait(() -> firstField(page).setText("Route to desk"));
        // The assertion below shows the typed text reached the settings by the time this call
        // returns.
        page.applyChanges(false);

        // Reads the accept-context instruction for the first quantity-change and the first
        // price-change constants, which must equal the typed text.
        String read = session.getSettings().blotter().incomingTicketAccept()
                .forContext(IncomingTicketAcceptSettings$Context.ACCEPT)
                .instructionFor(IncomingTicketAcceptSettings$QuantityChange.values()[0], IncomingTicketAcceptSettings$PriceChange.values()[0]);
        assertEquals("Route to desk", read);
    }
}

/*
 * Opens the client's main window if none exists, adds two buttons to the frame's button set, and
 * checks that a new ButtonGroupSettings is seeded from the frame buttons that the permissions
 * accept. ClientContext is a singleton shared across tests, so the added buttons are removed in a
 * finally block whatever the check's outcome.
 */
package feature.buttons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.MainWindow;
import pelbetec.CancelAction;
import pelbetec.HotkeyAction;
import pelbetec.ShowIntegratedTicketAction;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/** The buttons a new button group starts with: the frame's buttons the permissions accept, as unplaced grid buttons. */
class ButtonGroupButtonsMgrTest {

    @Test
    void aNewGroupHoldsTheFramesPermittedButtonsReadyForTheGrid() throws Exception {
        // The window is built on the event dispatch thread, and invokeAndWait blocks until that is
        // done.
        SwingUtilities.invokeAndWait(() -> {
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main");
            }
        });
        ClientContext client = ClientContext.getInstance();
        // The source ButtonsMgr of the frame's button set, the list that the expected buttons are
        // read from.
        ButtonsMgr blotter = client.getFrame().getSettings().getButtonsSet().getSource();
        ConfigurableButton ticket = new ConfigurableButton(new ShowIntegratedTicketAction());
        ConfigurableButton cancel = new ConfigurableButton(new CancelAction());
        // A ticket and a cancel button are added so the frame has these actions to offer, subject
        // to the permissions.
        blotter.getButtons().add(ticket);
        blotter.getButtons().add(cancel);
        try {
            check(client);
        } finally {
            blotter.getButtons().remove(ticket);
            blotter.getButtons().remove(cancel);
        }
    }

    private static void check(ClientContext client) {
        List<HotkeyAction> permitted = new ArrayList<>();
        // The expected list repeats the selection: pruneInvalid first, then acceptsUI, keeping the
        // set's order.
        for (ConfigurableButton b : client.getFrame().getSettings().getButtonsSet().pruneInvalid().getButtons()) {
            if (client.getPermissions().acceptsUI(b.getAction())) {
                permitted.add(b.getAction());
            }
        }
        assertFalse(permitted.isEmpty(), "the frame offers buttons");

        ButtonGroupSettings group = new ButtonGroupSettings();
        // Seeds the group's buttons. The manager is read only after this call.
        group.initButtons();
        ButtonsMgr mgr = group.getButtonsMgr();
        // The seeded manager is expected to be read-only.
        assertTrue(mgr.isReadOnly());
        List<HotkeyAction> actions = new ArrayList<>();
        for (ConfigurableButton b : mgr.getButtons()) {
            // Each button must be a grid button that has not yet been positioned.
            ConfigurableButtonForGridLayout grid = assertInstanceOf(ConfigurableButtonForGridLayout.class, b);
            assertFalse(grid.isPositioned());
            actions.add(grid.getAction());
        }
        // The group holds the same actions, in the same order, as the filtered frame buttons.
        assertEquals(permitted, actions);
    }
}

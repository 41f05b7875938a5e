/*
 * Checks the buttons a blotter configuration creates and how init changes a manager's button list.
 * Init restores a missing cancel-my-orders button before the last two buttons, and does this only
 * once. It puts that button first in a list with fewer than two buttons. It drops the
 * integrated-ticket button when that feature is off. Buttons are compared by the simple class
 * names of their actions. Tests that call init remove the manager from the shared ClientContext
 * listeners and destroy it in finally, so later tests do not receive its events.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.ClientEvent;
import pelbetec.CancelMyBlotterOrdersAction;
import pelbetec.ShowIntegratedTicketAction;
import trader.configuration.data.button.ConfigurableButton;

/** The blotter's bump buttons: its extra buttons, the upgrade of older button sets and dropping the integrated ticket. */
class BlotterBumpButtonsMgrTest {

    /**
     * Maps each button to its action's simple class name, in list order, so tests can check
     * positions by index and print the whole list as the failure message.
     */
    private static List<String> actions(BlotterBumpButtonsMgr mgr) {
        List<String> names = new ArrayList<>();
        for (ConfigurableButton b : mgr.getButtons()) {
            names.add(b.getAction().getClass().getSimpleName());
        }
        return names;
    }

    @Test
    void blotterButtonsAddCancelMyOrdersAndIntegratedTicket() {
        List<String> names = actions((BlotterBumpButtonsMgr) new BlotterConfig().createBumpButtonsMgr());
        // Of the 11 buttons, the last three, at indexes 8 to 10, are cancel-my-orders,
        // cancel-page-orders and integrated ticket.
        assertEquals(11, names.size(), names.toString());
        assertEquals("CancelMyBlotterOrdersAction", names.get(8));
        assertEquals("CancelPageOrdersAction", names.get(9));
        assertEquals("ShowIntegratedTicketAction", names.get(10));
    }

    @Test
    void anOlderSetGetsTheCancelButtonBeforeTheLastTwoOnce() {
        BlotterBumpButtonsMgr mgr = new BlotterBumpButtonsMgr();
        ConfigurableButton cancel = mgr.findButton(CancelMyBlotterOrdersAction.class);
        // Removing the button stands for an older saved set that lacks it, and init should put it
        // back at index 8.
        mgr.removeButton(cancel);
        try {
            mgr.init(null, null);
            assertEquals(8, mgr.getButtons().indexOf(cancel), actions(mgr).toString());
            // Removing it again and calling init a second time must not add it back, so the
            // upgrade happens only once.
            mgr.removeButton(cancel);
            mgr.init(null, null);
            assertFalse(actions(mgr).contains("CancelMyBlotterOrdersAction"));
        } finally {
            ClientContext.getInstance().removeListener(mgr);
            mgr.destroy();
        }
    }

    @Test
    void anOlderSetWithFewerThanTwoButtonsGetsTheCancelButtonFirst() {
        BlotterBumpButtonsMgr mgr = new BlotterBumpButtonsMgr();
        ConfigurableButton cancel = mgr.findButton(CancelMyBlotterOrdersAction.class);
        // An empty list has no place before the last two buttons, so init puts the cancel button
        // at index 0.
        mgr.getButtons().clear();
        try {
            mgr.init(null, null);
            assertEquals(0, mgr.getButtons().indexOf(cancel), actions(mgr).toString());
        } finally {
            ClientContext.getInstance().removeListener(mgr);
            mgr.destroy();
        }
    }

    @Test
    void integratedTicketIsDroppedWithoutTheFeatureThenListeningStops() {
        BlotterBumpButtonsMgr mgr = new BlotterBumpButtonsMgr();
        // The feature is turned off before init, so the features event below makes the manager
        // drop the integrated-ticket button.
        ClientContext.getInstance().getFeatures().setEnabled("integratedTicket", false);
        mgr.init(null, null);
        ClientContext.getInstance().fireClientEvent(new ClientEvent("features", null));
        assertFalse(actions(mgr).contains("ShowIntegratedTicketAction"));

        // After the first features event the manager no longer reacts: a re-added
        // integrated-ticket button survives a second event.
        mgr.getButtons().add(new ConfigurableButton(new ShowIntegratedTicketAction()));
        ClientContext.getInstance().fireClientEvent(new ClientEvent("features", null));
        assertTrue(actions(mgr).contains("ShowIntegratedTicketAction"));
        mgr.destroy();
    }
}

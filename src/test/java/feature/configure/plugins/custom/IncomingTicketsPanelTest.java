package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterIncomingTicketsConfig;
import feature.blotter.TicketChangeActions;
import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;
import feature.blotter.confirm.TicketAcceptSettings;
import feature.configure.ConfigurationException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The incoming tickets page: accept instructions and ticket change actions shown, edited and stored. */
class IncomingTicketsPanelTest {

    private static void collect(Container root, Class<?> type, List<Component> out) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(c);
            } else if (c instanceof Container) {
                collect((Container) c, type, out);
            }
        }
    }

    @Test
    void instructionsAndActionsAreShownAndTheEditsStoredInTheirConfigs() throws ConfigurationException {
        BlotterIncomingTicketsConfig incoming = new BlotterIncomingTicketsConfig();
        BlotterConfig blotter = new BlotterConfig();
        TicketAcceptSettings global = new TicketAcceptSettings(IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG);
        global.setInstruction(IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE,
                IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE, "ACCEPT");
        incoming.setAcceptSettings(global);
        IncomingTicketsPanel panel = new IncomingTicketsPanel(incoming, blotter);
        panel.refreshContents();

        List<Component> fields = new ArrayList<>();
        collect(panel, JTextField.class, fields);
        // rows by quantity change, columns by price change
        assertEquals("ACCEPT", ((JTextField) fields.get(1)).getText());
        ((JTextField) fields.get(4 + 3)).setText("REJECT");
        List<Component> combos = new ArrayList<>();
        collect(panel, JComboBox.class, combos);
        ((JComboBox<?>) combos.get(1)).setSelectedItem(TicketChangeActions.priceActions[2]);

        panel.applyChanges(false);
        TicketAcceptSettings stored = incoming.getAcceptSettings(IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG);
        assertEquals("ACCEPT", stored.instructionFor(IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE,
                IncomingTicketAcceptSettings$PriceChange.MORE_AGGRESSIVE));
        assertEquals("REJECT", stored.instructionFor(IncomingTicketAcceptSettings$QuantityChange.INCREASED,
                IncomingTicketAcceptSettings$PriceChange.CHANGED_TO_MKT));
        assertSame(TicketChangeActions.priceActions[2], blotter.getTicketChangeActions().getPriceAction());
    }
}

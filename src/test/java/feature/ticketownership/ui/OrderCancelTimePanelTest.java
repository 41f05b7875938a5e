package feature.ticketownership.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import fa.allocations.ChameleonParams;
import jutils.CalendarDate;
import norrivio.attribs.ticketownership.ChameleonManualOrderCancelTime;
import norrivio.attribs.ticketownership.ManualOrderCancelTime;
import norrivio.attribs.ticketownership.ManualRouteCancelTime;
import trader.order.entry.OrderEntryField;

/** The cancel time panel of a manual chameleon order: confirming is allowed once the required times are typed, and OK writes them to the order. */
class OrderCancelTimePanelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static void fields(Container parent, List<OrderEntryField> found) {
        for (Component c : parent.getComponents()) {
            if (c instanceof OrderEntryField) found.add((OrderEntryField) c);
            else if (c instanceof Container) fields((Container) c, found);
        }
    }

    /** Types the text into the field as the user does: focus in, type, focus out. */
    private static void type(OrderEntryField field, String text) {
        FocusListener[] listeners = field.getTextField().getFocusListeners();
        for (FocusListener l : listeners) if (l instanceof ValidityFocusListener) l.focusGained(new FocusEvent(field.getTextField(), FocusEvent.FOCUS_GAINED));
        field.getTextField().setText(text);
        for (FocusListener l : listeners) if (l instanceof ValidityFocusListener) l.focusLost(new FocusEvent(field.getTextField(), FocusEvent.FOCUS_LOST));
    }

    @Test
    void typedCancelTimesMakeThePanelValidAndAreWrittenOnOk() throws Exception {
        Order order = new Order((Contract2) null);
        order.setChameleonParams(new ChameleonParams());
        SwingUtilities.invokeAndWait(() -> {
            OrderCancelTimePanel panel = new OrderCancelTimePanel(List.of(order));
            List<Boolean> validity = new ArrayList<>();
            panel.setValidityListener(validity::add);
            assertEquals(List.of(false), validity, "the required times start empty");

            List<OrderEntryField> shown = new ArrayList<>();
            fields(panel, shown);
            assertEquals(4, shown.size(), "a chameleon order also asks for its route times");
            String time = new CalendarDate().format();
            for (int i = 0; i < 3; i++) type(shown.get(i), time);
            assertEquals(false, validity.get(validity.size() - 1), "one time is still missing");
            type(shown.get(3), time);
            assertEquals(true, validity.get(validity.size() - 1));

            assertTrue(panel.onOk());
            assertNotNull(order.getAttributes().get(ManualOrderCancelTime.class));
            assertNotNull(order.getAttributes().get(ChameleonManualOrderCancelTime.class));
            assertNotNull(order.getAttributes().get(ManualRouteCancelTime.class));
        });
    }
}

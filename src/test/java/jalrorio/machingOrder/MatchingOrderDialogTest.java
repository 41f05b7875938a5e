package jalrorio.machingOrder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixFieldReader;
import ji18n.Language;
import talrenex.ComboMatchingOrder;

/** The dialog's transmit button follows the working leg orders and the price check, as the combo order changes. */
class MatchingOrderDialogTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    private MatchingOrderDialog dialog;

    @AfterEach
    void close() throws Exception {
        if (dialog != null) {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
        ClientContext.install(null);
    }

    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void transmitShowsForWorkingLegOrdersAndHidesOnInvalidPrice() throws Exception {
        Contract2 first = new Contract2(11, "IBM", ColumnFilter.OPT, "SMART", "USD");
        Contract2 second = new Contract2(12, "IBM", ColumnFilter.OPT, "SMART", "USD");
        Contract2 c = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        c.setLegs(List.of(first, second));
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(first, 1, ComboLeg.BUY));
        def.addLeg(new ComboLeg(second, 1, ComboLeg.SELL));
        c.setComboDefinition(def);
        Order combo = new Order(c);
        combo.setOrderId(700);
        combo.setQuantity(2);
        combo.setStatus(Order.Status.SUBMITTED, null);

        ComboMatchingOrders matching = combo.matchingOrders();
        Order child = new Order(second);
        child.setParent(combo);
        child.setSegmentName("S1");
        child.setQuantity(3);
        matching.onOrderAdded(child, false);
        FixFieldReader reader = new FixFieldReader();
        reader.put(6864, "1");
        reader.put(6865, "S1::11:0:12:-3");
        List<ComboMatchingOrder> legs = ComboMatchingOrder.parse(reader);
        matching.addLegs(legs);

        SwingUtilities.invokeAndWait(() -> {
            dialog = new MatchingOrderDialog(null, combo);
            dialog.setVisible(true);
        });
        JButton transmit = button(dialog.getContentPane(), Language.get("Transmit"));
        assertTrue(transmit.isVisible(), "a working leg order can be transmitted");

        MatchingOrderDialog.setInvalidPrice(dialog, true);
        dialog.update(null, child);
        flush();
        assertTrue(transmit.isVisible(), "changes of other orders are ignored");

        combo.fireChanged();
        flush();
        assertFalse(transmit.isVisible(), "an invalid price hides transmit");

        MatchingOrderDialog.setInvalidPrice(dialog, false);
        combo.setStatus(Order.Status.INACTIVE, null);
        combo.fireChanged();
        flush();
        assertFalse(transmit.isVisible(), "nothing is refreshed while the combo is inactive");
    }
}

/*
 * Builds a one-item clearing rule set behind a proxy ClearingProfile2 and opens a ClearingComboBox
 * over it on the event thread. It then selects the first row and sends a full press, release and
 * click sequence near the table's top-left corner. Afterwards it expects the item to be checked.
 * The proxy answers only the method names in its switch, and every other method returns null.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** Clicks on the selected row of a clearing table. */
class ClearingTableClickListenerTest {

    @Test
    void oneClickOnTheCheckCellOfAGroupTicksTheAccount() throws Exception {
        ClearingEvent rules = new ClearingEvent();
        ClearingItem item = new ClearingItem("IB", true, false);
        item.setAccount("U1", null);
        rules.add(item);
        // A primitive-returning method outside the switch would get null back, and Java fails when
        // it unboxes that null.
        ClearingProfile2 profile = (ClearingProfile2) Proxy.newProxyInstance(ClearingProfile2.class.getClassLoader(),
                new Class<?>[] {ClearingProfile2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getClearingEvent": return rules;
                        case "getAccount": return new AccountSpec("CTL-G");
                        case "getAllocationMethod": return "";
                        case "isEditable":
                        case "getSettings": return false;
                        default: return null;
                    }
                });
        // Swing components are built and driven on the event dispatch thread. invokeAndWait
        // returns only after the clicks are handled, so the check below sees their effect.
        SwingUtilities.invokeAndWait(() -> {
            ClearingComboBox combo = new ClearingComboBox(profile, (c, key, spec, name, p, r, label) -> { });
            combo.getListModel().reload();
            ClearingSelectionTable table = combo.getListComponent();
            table.setRowSelectionInterval(0, 0);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // The point (5,5) lies in the first cell of row 0, which the test treats as the
                // check cell. The click count is 1.
                table.dispatchEvent(new MouseEvent(table, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertTrue(item.isChecked());
    }
}

package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import jclient.Contract2;
import jclient.Order;

/** A rapid order entry line shows its defaults when it gets an order and again whenever the window groups change. */
class PanelRefreshTaskTest {

    @Test
    void anOrderOrAGroupChangeBringsBackTheDefaults() throws Exception {
        SpeedSettings settings = new SpeedSettings();
        settings.setDefaultSelection("Weekly");
        SpeedPanelAttributeCollection attributes = new SpeedPanelAttributeCollection();
        attributes.add(new SpeedPanelAttributeCollection.Attribute(SpeedPanelAttributeCollection.ALLOCATION));
        Order order = new Order((Contract2) null);
        order.getAttributes().setAllocation("OLD");
        OrderPanel[] panel = new OrderPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new OrderPanel(SpeedType.STOCKS, settings, attributes));
        try {
            SearchComboBox selection = OrderPanel.getSelectionBox(panel[0]);
            SwingUtilities.invokeAndWait(() -> panel[0].setOrder(order));
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("Weekly", selection.getEditorText());
            assertFalse(OrderPanel.getAllocationBox(panel[0]).isEnabled(), "the allocation follows the account");
            assertNull(order.getAttributes().getAllocation(), "an account without allocation clears the order's");

            SwingUtilities.invokeAndWait(() -> {
                selection.setSelectedItem("Monthly");
                GroupManager.getInstance().publish(new GroupEvent(new Contract2(8314, "IBM", null, "SMART", "USD"), WindowGroup.GROUP_1));
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("Weekly", selection.getEditorText());

            SwingUtilities.invokeAndWait(() -> {
                settings.setDefaultSelection(null);
                selection.setSelectedItem("Monthly");
                panel[0].setOrder(order);
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals("Monthly", selection.getEditorText(), "without a default the choice is kept");
        } finally {
            panel[0].destroy();
        }
    }
}

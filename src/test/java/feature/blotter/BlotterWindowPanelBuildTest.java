package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A blotter window's panel is built the way a window asks for it: BlotterModel.panel() makes the
 * sections, among them the orders panel, whose table recolours its headers from the panel's window
 * while JTable installs its first column model.
 */
class BlotterWindowPanelBuildTest {

    @Test
    void theBlotterPanelBuildsWithItsOrdersTable() throws Exception {
        FilterPanelFactory[] built = new FilterPanelFactory[1];
        SwingUtilities.invokeAndWait(() -> built[0] = new BlotterModel(new BlotterContent()).panel());

        AbstractBlotterPanel orders = built[0].getOrdersView();
        assertNotNull(orders);
        OrdersPanel$OrdersTable table = orders.getTable();
        assertSame(orders, table.blotterPanel);
        assertNotNull(table.getColumnModel());
    }
}

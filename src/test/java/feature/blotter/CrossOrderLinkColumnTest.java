package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

/**
 * The cross order link column of a blotter's orders table: the two sides of a cross, in adjacent
 * rows, are joined by a forward slash on the upper row and a backslash on the lower one.
 */
class CrossOrderLinkColumnTest {

    private static Order side(long id, Contract2 contract, String crossId) {
        Order order = new Order(contract);
        order.setOrderId(id);
        order.getAttributes().setCrossOrderId(crossId);
        return order;
    }

    @Test
    void theSidesOfACrossInAdjacentRowsAreLinked() throws Exception {
        String[] texts = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            AbstractBlotterPanel orders = new BlotterModel(new BlotterContent()).panel().getOrdersView();
            OrderTableModel model = AbstractBlotterPanel.getModelOf(orders);
            Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
            Order buy = side(1, stock, "X-77");
            Order sell = side(2, stock, "X-77");
            model.addOrder(buy);
            model.addOrder(sell);
            int upper = model.findRow(-1, buy);
            int lower = model.findRow(-1, sell);
            assertEquals(upper + 1, lower);
            // The link column, as the renderer's column of the orders table.
            OrdersPanel$OrdersTable table = orders.getTable();
            table.getColumnModel().addColumn(new TableColumn(0));
            texts[0] = ((JLabel) CrossOrderLinkRenderer.INSTANCE.getTableCellRendererComponent(table, "", false, false, upper, 0)).getText();
            texts[1] = ((JLabel) CrossOrderLinkRenderer.INSTANCE.getTableCellRendererComponent(table, "", false, false, lower, 0)).getText();
        });
        assertEquals("/", texts[0]);
        assertEquals("\\", texts[1]);
    }
}

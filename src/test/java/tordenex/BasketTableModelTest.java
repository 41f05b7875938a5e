package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import tordenex.summary.SummaryColumns;

/** The basket summary table: one row per contract, basket and account of the page's basket orders. */
class BasketTableModelTest {

    private static Order order(Contract2 c, String account, char side, int qty, String basket) {
        Order o = new Order(c, account);
        o.setSide(side);
        o.setQuantity(qty);
        o.setBasketId(basket);
        return o;
    }

    @Test
    void basketOrdersAreSummedPerContractBasketAndAccount() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        BlotterComponent page = new BlotterComponent();
        BasketTableModel model = new BasketTableModel(page);
        model.stopRefresh();
        page.addOrder(order(ibm, "U1", '1', 300, "B1"));
        page.addOrder(order(ibm, "U1", '2', 100, "B1"));
        page.addOrder(order(ibm, "U2", '1', 50, "B1"));
        page.addOrder(order(msft, "U1", '1', 10, null));        // not a basket order
        Order excluded = order(msft, "U1", '1', 20, "B1");
        excluded.setFlag(Order.Flag.EXCLUDED, true);
        page.addOrder(excluded);
        JPanel panel = new JPanel();
        panel.setVisible(false);
        JTable table = new JTable(model);
        JScrollPane scroll = new JScrollPane(table);
        SwingUtilities.invokeAndWait(() -> {
            model.setComponents(panel, scroll, table);
            BasketTableModel.refresh(model);
        });

        assertEquals(2, model.getRowCount());
        assertEquals("U1", model.getValueAt(0, SummaryColumns.ACCOUNT));
        assertEquals(2, model.getValueAt(0, SummaryColumns.ORDERS_TOTAL));
        assertEquals(200.0, model.getValueAt(0, SummaryColumns.SHARES_TOTAL)); // buy 300, sell 100
        assertEquals("U2", model.getValueAt(1, SummaryColumns.ACCOUNT));
        assertEquals(50.0, model.getValueAt(1, SummaryColumns.SHARES_TOTAL));
        assertEquals(true, panel.isVisible());
        assertNull(model.getValueAt(5, 0));
        assertNull(model.getValueAt(0, SummaryColumns.columnNames.length));
        assertEquals(0, model.getRowHeightAt(7));
    }

    @Test
    void theTableShowsAtMostFourRowsWithoutScrolling() throws Exception {
        BlotterComponent page = new BlotterComponent();
        BasketTableModel model = new BasketTableModel(page);
        model.stopRefresh();
        for (int i = 0; i < 6; i++) {
            page.addOrder(order(new Contract2(100 + i, "S" + i, ColumnFilter.STOCK, "SMART", "USD"), "U1", '1', 10, "B1"));
        }
        JTable table = new JTable(model);
        JScrollPane scroll = new JScrollPane(table);
        int[] height = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            model.setComponents(new JPanel(), scroll, table);
            BasketTableModel.refresh(model);
            height[0] = scroll.getPreferredSize().height;
            height[1] = (table.getRowHeight() + table.getRowMargin()) * 4 + table.getTableHeader().getHeight() + 1;
        });
        assertEquals(6, model.getRowCount());
        assertEquals(height[1], height[0]);
    }
}

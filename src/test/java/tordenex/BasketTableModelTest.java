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

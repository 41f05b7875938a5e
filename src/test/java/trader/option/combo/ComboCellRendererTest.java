/*
 * Checks the shared cell renderer of the combo order panel. For a combo order with a net limit
 * price, it shows the cell value plus a credit or debit mark taken from the price's sign. For a
 * limit order, a combo priced at Double.MAX_VALUE, or no row, both labels stay empty on the
 * selection background. Each render runs on the Swing event thread through invokeAndWait.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jtable.layout.LayoutTableView;
import syvivio.OrderType;

/** The combo order table's price cells: the value, with a debit or credit mark for a net-priced order. */
class ComboCellRendererTest {

    /**
     * Builds a one-off table whose model returns the given row for any index. It then asks the
     * static renderer for cell 0,0 and casts the result to the combo renderer.
     */
    private static ComboCellRenderer render(OrderRow row, Object value, boolean selected) {
        JTable table = new JTable(new LayoutTableView<OrderRow>(null, null, false) {
            @Override public OrderRow getRow(int index) { return row; }
        });
        return (ComboCellRenderer) ComboOrderPanel.cellRenderer.getTableCellRendererComponent(table, value, selected, false, 0, 0);
    }

    /**
     * A buy ('1') combo order whose limit price is the net price; a negative price stands for a
     * credit.
     */
    private static Order comboOrder(double netPrice) {
        Order order = new Order(new Contract2(7_500_001, "COMBO", ColumnFilter.COMBO, "SMART", "USD"));
        order.setOrderType(OrderType.COMBO);
        order.setSide('1');
        order.setLimitPrice(netPrice);
        return order;
    }

    @Test
    void aNetPricedOrderShowsItsValueAndSign() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A price of -1.5 puts the credit text beside the value "1.50", and a price of 2.0
            // puts the debit text beside it.
            ComboCellRenderer cell = render(new OrderRow(comboOrder(-1.5)), "1.50", false);
            assertEquals("1.50", cell.mainLabel.getText());
            assertEquals(DebitCreditTip.CREDIT_TEXT, cell.sideLabel.getText());
            cell = render(new OrderRow(comboOrder(2.0)), "2.00", false);
            assertEquals(DebitCreditTip.DEBIT_TEXT, cell.sideLabel.getText());
        });
    }

    @Test
    void withoutANetPriceTheSignIsBlankAndMatchesTheCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Order plain = comboOrder(1.0);
            plain.setOrderType(OrderType.LMT);
            // Three cases without a usable net price: a plain limit order, a combo priced at
            // Double.MAX_VALUE, and a null row.
            for (OrderRow row : new OrderRow[] {new OrderRow(plain), new OrderRow(comboOrder(Double.MAX_VALUE)), null}) {
                ComboCellRenderer cell = render(row, null, true);
                assertNull(cell.mainLabel.getText());
                assertNull(cell.sideLabel.getText());
                // The expected colour is read from a fresh table's selection background, because
                // the cell is rendered as selected.
                Color selection = new JTable().getSelectionBackground();
                assertEquals(selection, cell.mainLabel.getBackground());
                assertEquals(selection, cell.sideLabel.getBackground());
            }
        });
    }
}

package jclient.scale;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.Fraction;
import trader.common.PriceCalculator;
import trader.order.entry.scale.OrderType;

/** The scale trader table: totals per symbol and side, then a row per contract, exchange and side, with fill progress and values; changes update it. */
class ScalePanelTest {

    private final ScalePanel panel = new ScalePanel();
    private final FinancialsPeriod table = ScalePanel.getModel(panel);

    private Order add(int conid, char side, long size, double limit, long id) {
        Order o = new Order(new Contract2(conid, "SPY", ColumnFilter.STOCK, conid == 1 ? "SMART" : "ARCA", "USD"));
        o.setSide(side);
        o.setQuantity(new Fraction(size));
        o.setLimitPrice(limit);
        o.setOrderId(id);
        o.setFlag(Order.Flag.SCALE, true);
        panel.onOrder(o);
        return o;
    }

    private Object cell(int row, String column) { // by name, not index
        int c = 0;
        while (!table.getColumnName(c).equals(column)) c++;
        return table.getValueAt(row, c);
    }

    private void assertRow(int row, String bought, int percent, String sold, double filled, double total) {
        SummaryModel progress = (SummaryModel) cell(row, "Bought");
        assertEquals(bought, progress.getText());
        assertEquals(percent, progress.getValue());
        assertEquals(sold, cell(row, "Sold"));
        assertEquals(PriceCalculator.formatPrice(filled), cell(row, "Filled"));
        assertEquals(PriceCalculator.formatPrice(total), cell(row, "Total"));
        assertEquals(PriceCalculator.formatPrice(total - filled), cell(row, "Remaining"));
    }

    @Test
    void scaleOrdersShowAsTotalsPerSymbolAndSideThenAsEntries() {
        Order plain = new Order(new Contract2(1, "SPY", ColumnFilter.STOCK, "SMART", "USD"));
        plain.setQuantity(new Fraction(10));
        panel.onOrder(plain);
        assertEquals(0, table.getRowCount(), "not a scale order");
        Order a = add(1, 'B', 100, 10, 1);
        a.setAveragePrice(9.8);
        a.setFilled(new Fraction(25));
        add(2, 'B', 50, 10, 2);
        add(1, 'S', 30, Double.NaN, 3);
        assertEquals(5, table.getRowCount());
        assertRow(0, "25", 16, "150", 245, 1500);
        assertEquals(OrderType.NONE.toString(), cell(0, "Side"));
        assertRow(1, "0", 0, "30", 0, 0);
        assertRow(2, "25", 25, "100", 245, 1000);
        assertEquals(OrderType.LIMIT.toString(), cell(2, "Side"));
        assertEquals(OrderType.MARKET.toString(), cell(4, "Other Side"), "no limit: market");
    }

    @Test
    void aChangedOrderUpdatesItsRowsAndAnEmptyEntryIsDropped() throws Exception {
        Order a = add(1, 'B', 100, 10, 1);
        Order b = add(2, 'B', 50, 10, 2);
        int[] changes = new int[1];
        table.addTableModelListener(e -> changes[0]++);
        b.setLimitPrice(12);
        SwingUtilities.invokeAndWait(() -> { });
        assertRow(0, "0", 0, "150", 0, 1600);
        assertTrue(changes[0] > 0, "the table was told");
        b.setQuantity(new Fraction(0));
        assertEquals(2, table.getRowCount());
        assertRow(0, "0", 0, "100", 0, 1000);
        a.setFilled(new Fraction(100));
        assertEquals(100, ((SummaryModel) cell(1, "Bought")).getValue());
    }
}

package jclient.scale;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import talnozo.Fraction;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

/** The scale trader's total rows: one per symbol and side, labelled with side and symbol, sorted by symbol ignoring case. */
class ScaleRowTest {

    private final ScalePanel panel = new ScalePanel();
    private final FinancialsPeriod table = ScalePanel.getModel(panel);

    private Order add(int conid, String symbol, String exchange, char side, long size, double limit) {
        Order o = new Order(new Contract2(conid, symbol, ColumnFilter.STOCK, exchange, "USD"));
        o.setSide(side);
        o.setQuantity(new Fraction(size));
        o.setLimitPrice(limit);
        o.setOrderId(conid * 10 + side);
        o.setFlag(Order.Flag.SCALE, true);
        panel.onOrder(o);
        return o;
    }

    private Object cell(int row, String column) {
        int c = 0;
        while (!table.getColumnName(c).equals(column)) c++;
        return table.getValueAt(row, c);
    }

    @Test
    void totalRowsAreLabelledAndSortedBySymbolIgnoringCase() {
        add(1, "Spy", "SMART", 'B', 10, 5);
        add(2, "aapl", "SMART", 'B', 20, 2);
        add(3, "MSFT", "SMART", 'B', 30, 1);
        add(4, "aapl", "ARCA", 'B', 5, 2);

        assertEquals(3 + 4, table.getRowCount(), "three totals, then the four entries");
        String buy = FixCharUtil.BUY + " ";
        assertEquals(buy + Tags.TOTAL + " (aapl)", cell(0, "Position"));
        assertEquals(buy + Tags.TOTAL + " (MSFT)", cell(1, "Position"));
        assertEquals(buy + Tags.TOTAL + " (Spy)", cell(2, "Position"));
        assertEquals("25", cell(0, "Sold"), "both exchanges fold into one total");
        assertEquals(PriceCalculator.formatPrice(50), cell(0, "Total"));
        assertEquals(PriceCalculator.formatPrice(50), cell(0, "Remaining"));
    }
}

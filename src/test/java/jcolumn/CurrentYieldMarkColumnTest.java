/*
 * Checks the current yield (mark) column, which divides a bond's annual income by its last price
 * and shows the percent with three decimals. getYieldPercent returns Double.MAX_VALUE whenever no
 * yield is worked out. The cell then shows NOT_AVAILABLE with a warning tooltip for a bond, and
 * null with no tooltip for a non-bond.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The current yield (mark) column: a bond's annual income as a percent of its price, and what it shows when that cannot be worked out. */
class CurrentYieldMarkColumnTest {

    /**
     * Each row gets a fresh conid from this counter.
     */
    private static int conid = 9700;

    /**
     * An income of Double.MAX_VALUE skips setAnnualIncome. The last price is always set, with size
     * 10, under the REGULAR view.
     */
    private static OrderRow row(ColumnFilter type, double income, double last) {
        Contract2 contract = new Contract2(conid++, "AAA", type, "SMART", "USD");
        if (income != Double.MAX_VALUE) contract.getYieldData().setAnnualIncome(income);
        contract.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(last, 10));
        OrderRow row = new OrderRow();
        row.setContract(contract);
        // The row reads the same REGULAR view its market data was updated under.
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void bondShowsIncomeAsPercentOfPrice() {
        CurrentYieldMarkColumn column = new CurrentYieldMarkColumn();
        OrderRow bond = row(ColumnFilter.BOND, 2.5, 50);
        // 2.5 / 50 = 0.05, shown as "5.000" percent; the next line gives 8 / 100 = 8.0.
        assertEquals("5.000", column.extractValue(bond));
        assertEquals(5.0, column.getYieldPercent(bond), 1e-9);
        assertEquals(8.0, column.getYieldPercent(row(ColumnFilter.BOND, 8, 100)), 1e-9);
        assertNull(column.getToolTipText(null, bond, null), "no warning when the yield is shown");
    }

    @Test
    void yieldThatCannotBeWorkedOutIsMarkedOrLeftOut() {
        CurrentYieldMarkColumn column = new CurrentYieldMarkColumn();
        OrderRow noIncome = row(ColumnFilter.BOND, Double.MAX_VALUE, 50);
        assertEquals(AbstractYieldColumn.NOT_AVAILABLE, column.extractValue(noIncome));
        assertEquals(Double.MAX_VALUE, column.getYieldPercent(noIncome));
        assertNotNull(column.getToolTipText(null, noIncome, null), "the user is told the yield could not be worked out");

        // A last price of Double.MAX_VALUE also gives NOT_AVAILABLE and Double.MAX_VALUE.
        OrderRow noPrice = row(ColumnFilter.BOND, 2.5, Double.MAX_VALUE);
        assertEquals(AbstractYieldColumn.NOT_AVAILABLE, column.extractValue(noPrice));
        assertEquals(Double.MAX_VALUE, column.getYieldPercent(noPrice));

        OrderRow stock = row(ColumnFilter.STOCK, 2.5, 50); // no yield for a stock
        // Income and price are both set, yet a stock gives a null cell.
        assertNull(column.extractValue(stock));
        assertEquals(Double.MAX_VALUE, column.getYieldPercent(stock));
        assertNull(column.getToolTipText(null, stock, null));
    }
}

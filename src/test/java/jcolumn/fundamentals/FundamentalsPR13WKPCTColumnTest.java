/*
 * Looks up the price performance columns by id in the TickerColumns registry and initialises them.
 * It then reads them against one stock row whose ratings hold the 1, 4 and 13 week price changes.
 * Each column must show only its own ratio, ask for exactly one market data unit and sit in the
 * PRICE_PERFORMANCE group. The test also checks how each column's metric range scales its value.
 * The entitlement is granted inside the test and revoked after it, since it lives on the shared
 * client context.
 */
package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.company.ratios.RatingsSource;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jcolumn.ColumnType;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;

/** The price performance columns of the market data columns: 1, 4 and 13 week change and place in the 52 week range. */
class FundamentalsPR13WKPCTColumnTest {

    @AfterEach
    void revoke() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", false);
    }

    /**
     * The registry returns the column registered under the id. The column is cast to
     * FundamentalsColumn and initialised with that same id, which sets its header.
     */
    private static FundamentalsColumn column(int id) {
        FundamentalsColumn column = (FundamentalsColumn) TickerColumns.INSTANCE.findById(id);
        column.initialize(ClientContext.getInstance(), null, id);
        return column;
    }

    @Test
    void eachWeekColumnShowsItsOwnPriceChangeAndAsksOnlyForIt() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", true);
        RatingsSource ratings = new RatingsSource();
        ratings.put("PR1WKPCT", -1.25, false);
        ratings.put("PR4WKPCT", 3.5, false);
        // The three week values differ, so a column reading a neighbouring ratio would show a
        // different number.
        ratings.put("PR13WKPCT", 12.345, false);
        Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        contract.fundamentalsCache().ratiosFor(null).setRatings(ratings);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setRowTable(new DefaultTableModel(1, 1));

        FundamentalsColumn week13 = column(41988);
        assertEquals("13W Chg %", week13.getHeaderText());
        // 12.345 is rounded to two decimals for display, giving "12.35".
        assertEquals("12.35", week13.getValue(row));
        // A single unit in the list means the column requests only the 13 week change and no other
        // fundamentals data.
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_PR13WKPCT), week13.getMarketDataUnits());
        FundamentalsColumn week4 = column(41987);
        assertEquals("3.50", week4.getValue(row));
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_PR4WKPCT), week4.getMarketDataUnits());
        FundamentalsColumn week1 = column(41986);
        assertEquals("-1.25", week1.getValue(row));
        // The sort uses the raw signed value, so a fall of 1.25 sorts below every rise.
        assertEquals(-1.25, week1.getSortValue(row), 1e-9);
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_PR1WKPCT), week1.getMarketDataUnits());
        // Column 5902 is the place in the 52 week range, the one that asks for
        // FUNDAMENTALS_FRAC52WK below.
        for (FundamentalsColumn c : new FundamentalsColumn[] { week1, week4, week13, column(5902) }) {
            // The header text is passed as the failure message, so a failing column names itself.
            assertTrue(List.of(c.getGroups()).contains(ColumnType.PRICE_PERFORMANCE), c.getHeaderText());
        }
        // week changes come in percent points; the place in the 52 week range as a fraction
        assertEquals(12.5, week13.getMetricRange().scale(12.5), 1e-9);
        // The range column multiplies by 100: a row 0.8 of the way through its 52 week range
        // scales to 80.0, the same percent scale the week changes already use.
        assertEquals(80.0, column(5902).getMetricRange().scale(0.8), 1e-9);
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_FRAC52WK), column(5902).getMarketDataUnits());
    }
}

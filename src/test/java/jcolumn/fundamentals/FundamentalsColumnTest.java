/*
 * Checks fundamentals ratio columns against rows built from a contract whose fundamentals cache
 * holds the test's own RatingsSource. The "fundamentals" entitlement is switched on the client
 * context singleton. That state outlives a test, so revoke turns it off after each one. A column's
 * cell text and sort value are read for the same row, so each test shows both how a ratio is
 * displayed and where the row sorts.
 */
package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.company.ratios.RatingsSource;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Fundamentals columns: a row's ratio as the cell shows it and as it sorts, behind the entitlement. */
class FundamentalsColumnTest {

    private final RatingsSource ratings = new RatingsSource();
    private final ReturnOnAverageEquityColumn roe = new ReturnOnAverageEquityColumn();

    /**
     * Builds a new contract and row on each call, with the given security type. Every row shares
     * the test's single ratings instance.
     */
    private OrderRow row(ColumnFilter secType) {
        Contract2 contract = new Contract2(8314, "AAA", secType, "SMART", "USD");
        // The ratings are attached through the contract's fundamentals cache, which is where the
        // columns look up a row's ratios.
        contract.fundamentalsCache().ratiosFor(null).setRatings(ratings);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setRowTable(new DefaultTableModel(1, 1));
        return row;
    }

    private static void entitled(boolean on) {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", on);
    }

    @AfterEach
    void revoke() {
        entitled(false);
    }

    @Test
    void eachColumnShowsAndSortsByItsOwnRatio() {
        entitled(true);
        ratings.put("TTMROEPCT", 15.5, false);
        OrderRow row = row(ColumnFilter.STOCK);
        // The cell shows the ratio with two decimals, so 15.5 reads "15.50", while the sort value
        // keeps the raw number.
        assertEquals("15.50", roe.getValue(row));
        assertEquals(15.5, roe.getSortValue(row), 1e-9);
        MarketCapitalizationColumn cap = new MarketCapitalizationColumn();
        // Once some ratio has arrived, a ratio that is missing from it shows as an empty string.
        // Compare the null for ratings that are still empty.
        assertEquals("", cap.getValue(row));
        assertEquals(Double.MAX_VALUE, cap.getSortValue(row)); // not received: sorts last
    }

    @Test
    void noEntitlementNoRatiosOrNothingReceivedShowNothingAndSortLast() {
        // The entitlement is off here, so the cell is null although the row is a stock.
        assertNull(roe.getValue(row(ColumnFilter.STOCK)));
        entitled(true);
        assertNull(roe.getValue(row(ColumnFilter.STOCK))); // nothing received yet
        ratings.put("TTMROEPCT", 15.5, false);
        // A future shows nothing even with the entitlement on and the ratio present, so only the
        // stock row carries fundamentals here.
        assertNull(roe.getValue(row(ColumnFilter.FUT)));
        assertEquals(Double.MAX_VALUE, roe.getSortValue(row(ColumnFilter.FUT)));
        entitled(false);
        // Revoking the entitlement also sends a row that has data to the end of the sort, at
        // Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, roe.getSortValue(row(ColumnFilter.STOCK)));
    }

    @Test
    void initializingTakesTheHeaderFromTheRatio() {
        FundamentalsTTMROAPCTColumn roa = new FundamentalsTTMROAPCTColumn();
        // Initialising with id 3 is what fills in the header text and the HTML tooltip, which hold
        // the ratio's short name, its long name and its description.
        roa.initialize(ClientContext.getInstance(), null, 3);
        assertEquals("ROA", roa.getHeaderText());
        assertEquals("<html><b>Return on Average Assets</b><p>Net income divided by average total assets,"
                + " trailing twelve months.</html>", roa.getHeaderToolTipText(null));
    }
}

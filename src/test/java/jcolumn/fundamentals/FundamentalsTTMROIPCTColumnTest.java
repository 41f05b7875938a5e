/*
 * Looks up column 41930 in the TickerColumns registry and reads it against a stock row whose
 * ratings hold both return on assets and return on investment. The test checks that the column
 * reads return on investment throughout. Its header is "ROI", its cell is 12.345 rounded to
 * "12.35", it sorts by the raw value, and it asks only for FUNDAMENTALS_TTMROIPCT. The
 * fundamentals entitlement is granted in the test and revoked afterwards, because it lives on the
 * shared client context.
 */
package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.company.ratios.RatingsSource;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;

/** The ROI column of the market data columns: the company's trailing twelve months ROI %, and that is the data it asks for. */
class FundamentalsTTMROIPCTColumnTest {

    @AfterEach
    void revoke() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", false);
    }

    @Test
    void roiColumnShowsTheCompanysTrailingReturnOnInvestment() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", true);
        RatingsSource ratings = new RatingsSource();
        // Return on assets is present with a different value, so a column reading the wrong ratio
        // would show "4.00" and fail.
        ratings.put("TTMROAPCT", 4.0, false);
        ratings.put("TTMROIPCT", 12.345, false);
        Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        contract.fundamentalsCache().ratiosFor(null).setRatings(ratings);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setRowTable(new DefaultTableModel(1, 1));

        // The cast to the concrete class also checks that the registry maps 41930 to it. Any other
        // column class would throw ClassCastException here.
        FundamentalsTTMROIPCTColumn roi = (FundamentalsTTMROIPCTColumn) TickerColumns.INSTANCE.findById(41930);
        roi.initialize(ClientContext.getInstance(), null, 41930);
        assertEquals("ROI", roi.getHeaderText());
        assertEquals("12.35", roi.getValue(row));
        // The sort value keeps all three decimals of 12.345, unlike the two shown in the cell.
        assertEquals(12.345, roi.getSortValue(row), 1e-9);
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_TTMROIPCT), roi.getMarketDataUnits());
    }
}

/*
 * Looks up columns 403 and 408 in the TickerColumns registry and reads them against one stock row
 * whose ratings hold the quick ratio, price to tangible book and price to book. Each column must
 * show its own ratio to two decimals and ask for its own market data unit. Its metric indicator
 * title must also match the text of its Tags entry. The fundamentals entitlement is granted in the
 * test and revoked after each test on the shared client context.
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
import trader.common.tag.Tags;

/** The quick ratio and price to tangible book columns of the market data columns: each shows its own ratio of the company. */
class QuickAcidTestRatioColumnTest {

    @AfterEach
    void revoke() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", false);
    }

    /**
     * The column comes from the registry by id and is initialised with the same id, which sets the
     * header checked below.
     */
    private static FundamentalsColumn column(int id) {
        FundamentalsColumn column = (FundamentalsColumn) TickerColumns.INSTANCE.findById(id);
        column.initialize(ClientContext.getInstance(), null, id);
        return column;
    }

    @Test
    void quickRatioAndTangibleBookColumnsShowTheirOwnRatio() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", true);
        RatingsSource ratings = new RatingsSource();
        ratings.put("QQUICKRATI", 0.876, false);
        ratings.put("PR2TANBK", 4.5, false);
        // Price to book sits next to price to tangible book, so a column that reads the wrong key
        // shows "3.00" instead of "4.50".
        ratings.put("PRICE2BK", 3.0, false);
        Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        contract.fundamentalsCache().ratiosFor(null).setRatings(ratings);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setRowTable(new DefaultTableModel(1, 1));

        FundamentalsColumn quick = column(403);
        assertEquals("Quick Ratio", quick.getHeaderText());
        // 0.876 rounds to "0.88" in the cell, while the sort value keeps 0.876.
        assertEquals("0.88", quick.getValue(row));
        assertEquals(0.876, quick.getSortValue(row), 1e-9);
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_QUICK_ACID_TEST), quick.getMarketDataUnits());
        // The title is compared with the tag's text, not a literal, so it follows whatever wording
        // Tags holds.
        assertEquals(Tags.QUICK_ACID_TEST.text(), quick.getMetricIndicatorTitle());

        FundamentalsColumn tangible = column(408);
        assertEquals("P/Tan Book", tangible.getHeaderText());
        assertEquals("4.50", tangible.getValue(row));
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_PRICE_TO_TANGIBLE_BOOK), tangible.getMarketDataUnits());
        assertEquals(Tags.PRICE_TO_TANGIBLE_BOOK.text(), tangible.getMetricIndicatorTitle());
    }
}

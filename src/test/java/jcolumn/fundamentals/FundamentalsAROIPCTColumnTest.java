/*
 * Tests put ratios on a contract's fundamentals cache, fetch three columns by id from the
 * TickerColumns registry, and check their formatted values, sort values, market data units, metric
 * range, groups and indicator title. The fundamentals entitlement in the shared session is granted
 * only inside the first test and is revoked after every test. The second test therefore runs
 * without it and expects empty cells that sort last.
 */
package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.*;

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
import jtable.basic.IRowsMetrics.MetricRange;
import trader.common.tag.Tags;

/** The fiscal-year return columns and the P/E excluding extraordinary items column of the market data columns. */
class FundamentalsAROIPCTColumnTest {

    @AfterEach
    void revoke() {
        // The entitlement is held by the shared session, so it is revoked here to keep it from
        // reaching other tests.
        ClientContext.getInstance().entitlements().setGranted("fundamentals", false);
    }

    private static OrderRow rowWithRatios() {
        RatingsSource ratings = new RatingsSource();
        ratings.put("AROIPCT", 8.125, false);
        ratings.put("AROAPCT", 3.5, false);
        ratings.put("PEEXCLXOR", 21.456, false);
        // TTMROIPCT holds 99, a value none of the three columns is expected to show.
        ratings.put("TTMROIPCT", 99.0, false);
        Contract2 contract = new Contract2(8318, "BBB", ColumnFilter.STOCK, "SMART", "USD");
        // Ratios are set for a null key of the cache.
        contract.fundamentalsCache().ratiosFor(null).setRatings(ratings);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setRowTable(new DefaultTableModel(1, 1));
        return row;
    }

    private static FundamentalsColumn column(int id) {
        // The registry's own instance for the id is cast to FundamentalsColumn and initialised
        // with no layout.
        FundamentalsColumn column = (FundamentalsColumn) TickerColumns.INSTANCE.findById(id);
        column.initialize(ClientContext.getInstance(), null, id);
        return column;
    }

    @Test
    void eachColumnShowsItsOwnRatioOfTheCompany() {
        ClientContext.getInstance().entitlements().setGranted("fundamentals", true);
        OrderRow row = rowWithRatios();
        FundamentalsColumn roi = column(41974);
        FundamentalsColumn roa = column(41972);
        FundamentalsColumn pe = column(402);
        assertInstanceOf(FundamentalsAROIPCTColumn.class, roi);
        assertInstanceOf(FundamentalsAROAPCTColumn.class, roa);
        assertInstanceOf(PEExcludingExtraordinaryItemsColumn.class, pe);

        // The ratios are shown with two decimals: 8.125 as 8.13, 3.5 as 3.50 and 21.456 as 21.46.
        assertEquals("8.13", roi.getValue(row));
        assertEquals("3.50", roa.getValue(row));
        assertEquals("21.46", pe.getValue(row));
        // The sort value keeps the unrounded ratio, 8.125 rather than 8.13.
        assertEquals(8.125, roi.getSortValue(row), 1e-9);
        assertEquals(3.5, roa.getSortValue(row), 1e-9);

        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_AROIPCT), roi.getMarketDataUnits());
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_AROAPCT), roa.getMarketDataUnits());
        assertEquals(List.of(MarketDataUnit.FUNDAMENTALS_PE_EXCL_EXTRAORDINARY), pe.getMarketDataUnits());
        assertSame(MetricRange.PCT, roi.getMetricRange());
        assertSame(MetricRange.PCT, roa.getMetricRange());
        // Only the return columns belong to the returns group; the P/E column does not.
        assertTrue(java.util.Arrays.asList(roi.getGroups()).contains(ColumnType.FUNDAMENTALS_RETURNS));
        assertFalse(java.util.Arrays.asList(pe.getGroups()).contains(ColumnType.FUNDAMENTALS_RETURNS));
        assertEquals(Tags.PE_EXCL_EXTRAORDINARY.text(), pe.getMetricIndicatorTitle());
    }

    @Test
    void withoutTheFundamentalsPermissionTheCellsStayEmptyAndSortLast() {
        OrderRow row = rowWithRatios();
        // Uses the same ratios as the first test, without the entitlement.
        for (int id : new int[] {41974, 41972, 402}) {
            FundamentalsColumn column = column(id);
            assertNull(column.getValue(row));
            assertEquals(Double.MAX_VALUE, column.getSortValue(row));
        }
    }
}

/*
 * Builds one market depth level with a price, size, cumulative size, minimum trade size and
 * display size, and checks the text each depth column shows for it. A plain order row in place of
 * a quote gives null in all five columns.
 */
package lannovio.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.integratedticket.marketdepth.MarketQuote;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The columns of the market depth book: each level's price, size, running size, minimum size and average price; other rows stay blank. */
class DeepPriceColumnTest {

    @Test
    void bookLevelShowsItsPriceAndSizes() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        MarketQuote level = new MarketQuote(null, stock, "NSDQ", 101.25, Quantity.of(300));
        level.setCumulativeSize(Quantity.of(1200));
        level.setMinTradeSize(Quantity.of(100));
        level.setDisplaySize(Quantity.of(101));

        assertEquals("101.25", new DeepPriceColumn().getValue(level));
        assertEquals("300", new DeepSizeColumn().getValue(level));
        // Cumulative size gets a thousands separator: 1200 shows as 1,200.
        assertEquals("1,200", new DeepCumSizeColumn().getValue(level));
        assertEquals("100", new DeepMinTradeSizeColumn().getValue(level));
        // The average price value is turned to text and a trailing run of zeros after the point
        // removed, so both 101 and 101.0 pass.
        assertEquals("101", String.valueOf(new DeepAvgPriceColumn().getValue(level)).replaceAll("\\.0+$", ""));

        // Any row that is not a MarketQuote must give null in every depth column; the class name
        // is the failure message so the failing column is named.
        OrderRow other = new OrderRow();
        for (DeepColumn column : new DeepColumn[] {new DeepPriceColumn(), new DeepSizeColumn(), new DeepCumSizeColumn(),
                new DeepMinTradeSizeColumn(), new DeepAvgPriceColumn()}) {
            assertNull(column.getValue(other), column.getClass().getSimpleName());
        }
    }
}

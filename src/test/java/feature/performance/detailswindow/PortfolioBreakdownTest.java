/*
 * Exercises the breakdown builders behind the portfolio chart. Small helpers build priced stock
 * positions and wrap them in a fixed, listener-free row source. SymbolBreakdown,
 * AssetClassBreakdown and the industry chart's layout turn that source into grouped slices. Each
 * test checks the slice count and the value, share, units or rank of a slice, which pins down the
 * grouping rule of key plus long or short side with worked totals.
 */
package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.performance.PortfolioPosition;
import feature.performance.portfolio.PortfolioShortfall;
import feature.ui.breakdownchart.BreakdownChartItem;
import jclient.Contract2;
import jclient.ContractUtils;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The portfolio breakdown chart: positions grouped by symbol or asset class and side, with their share of the total. */
class PortfolioBreakdownTest {

    /**
     * Builds a stock position through update(quantity, 1, value); the value is what the breakdown
     * later sums, so a negative value stands for a short holding in these tests.
     */
    private static PortfolioPosition position(int conid, String symbol, long quantity, double value) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        p.update(Quantity.of(quantity), 1, value);
        return p;
    }

    /**
     * Builds a position whose contract details carry only an industry name, so the industry chart
     * has something to group by; each such position has a quantity of one.
     */
    private static PortfolioPosition industryPosition(int conid, String industry, double value) {
        ContractUtils details = new ContractUtils(null, conid, ColumnFilter.STOCK);
        details.update("", "", "", industry, null);
        PortfolioPosition p = new PortfolioPosition(new Contract2(details, conid, null));
        p.update(Quantity.of(1), 1, value);
        return p;
    }

    /**
     * Rows map straight onto the array, refresh and listener calls do nothing and createLayout
     * returns null, so the builders can only use the row count and the rows.
     */
    private static PortfolioPositions of(PortfolioPosition... positions) {
        return new PortfolioPositions() {
            @Override public int getRowCount() { return positions.length; }
            @Override public PortfolioPosition getRow(int row) { return positions[row]; }
            @Override public void refreshRows() { }
            @Override public void addListener(BreakdownListener listener) { }
            @Override public void removeListener(BreakdownListener listener) { }
            @Override public BreakdownSource createLayout() { return null; }
        };
    }

    @Test
    void positionsOfOneSymbolAndSideShareASlice() {
        @SuppressWarnings("unchecked")
        List<BreakdownItem> items = (List<BreakdownItem>) new SymbolBreakdown().buildBreakdown(of(
                position(1, "IBM", 10, 600), position(2, "IBM", 5, 300), position(3, "MSFT", -3, -300)), 3);
        // Two long positions of one symbol merge into 600 + 300 = 900, which is 900 / (900 + 300)
        // = 0.75 of the absolute total, while the short position stays a slice of its own.
        assertEquals(2, items.size());
        assertEquals("IBM", items.get(0).getRow().getLabel());
        assertEquals(900, items.get(0).getValue(), 1e-9);
        assertEquals(0.75, items.get(0).getShare(), 1e-9);
        // Here getUnits and getRank both come to two, one for each merged position, whereas the
        // short slice has one unit.
        assertEquals(2, items.get(0).getUnits());
        assertEquals(2, items.get(0).getRank());
        assertEquals(-300, items.get(1).getAmount(), 1e-9);
        assertEquals(1, items.get(1).getUnits());
    }

    @Test
    void longAndShortPositionsOfOneSymbolAreSeparateSlices() {
        List<? extends Object> items = new SymbolBreakdown().buildBreakdown(of(
                position(1, "IBM", 10, 600), position(2, "IBM", -5, -300)), 3);
        assertEquals(2, items.size());
        // An empty row source yields null rather than an empty list, so callers must check for
        // null.
        assertNull(new SymbolBreakdown().buildBreakdown(of(), 3));
    }

    @Test
    void positionsOfOneAssetClassAndSideShareASlice() {
        List<BreakdownItem> items = new AssetClassBreakdown().buildBreakdown(of(
                position(1, "IBM", 10, 600), position(2, "MSFT", 5, 300), position(3, "AAPL", -1, -100)), 10);
        // All three positions are stocks, so grouping by asset class leaves one long slice and one
        // short slice; the long slice holds 600 + 300 = 900 and 10 + 5 = 9 units, so units sum
        // quantities here instead of counting positions.
        assertEquals(2, items.size());
        assertEquals(900, items.get(0).getValue(), 1e-9);
        assertEquals(9, items.get(0).getUnits());
    }

    @Test
    void theIndustryChartGroupsPositionsByIndustry() {
        PortfolioPositions positions = of(industryPosition(1, "Computers", 600), industryPosition(2, "Computers", 300));
        // The proxy portfolio answers getPositions with an empty set and null to any other method,
        // which is all the industry chart needs to build its layout.
        PortfolioShortfall portfolio = (PortfolioShortfall) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PortfolioShortfall.class}, (proxy, m, args) -> m.getName().equals("getPositions") ? Collections.emptySet() : null);
        // The layout the chart creates is run over the two positions; both share one industry, so
        // a single slice results.
        List<? extends BreakdownChartItem> items = new IndustryBreakdownChart(portfolio).createLayout().buildBreakdown(positions, 3);
        assertEquals(1, items.size());
        assertEquals("Computers", ((BreakdownItem) items.get(0)).getRow().getLabel());
    }
}

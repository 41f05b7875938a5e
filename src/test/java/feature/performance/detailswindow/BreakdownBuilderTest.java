/*
 * Checks the value texts SymbolBreakdown builds for positions served through a minimal
 * PortfolioPositions over a fixed array. Each slice reads as the position's value followed by its
 * share of the sum of all values, in parentheses.
 */
package feature.performance.detailswindow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.performance.PortfolioPosition;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The text of each breakdown slice: its amount and its share of the total as a percent. */
class BreakdownBuilderTest {

    private static PortfolioPosition position(int conid, String symbol, long quantity, double value) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        // The third argument becomes the value the slice shows, 600 for the first position in the
        // first test.
        p.update(Quantity.of(quantity), 1, value);
        return p;
    }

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

    private static List<String> texts(PortfolioPosition... positions) {
        List<String> texts = new ArrayList<>();
        // Items come back as plain objects and are cast to BreakdownItem to read their text; every
        // case here has at most three positions.
        for (Object item : new SymbolBreakdown().buildBreakdown(of(positions), 3)) {
            texts.add(((BreakdownItem) item).getValueText());
        }
        return texts;
    }

    @Test
    void eachSliceShowsItsAmountAndPercentOfTheTotal() {
        // Worked numbers: the total is 600 + 390 + 4 = 994. So 600 is 60.36%, shown as 60.4%; 390
        // is 39.24%, shown as 39.2%; and 4 is about 0.4%, shown as <1%.
        assertEquals(List.of("600.00 (60.4%)", "390.00 (39.2%)", "4.00 (<1%)"),
                texts(position(1, "IBM", 10, 600), position(2, "MSFT", 5, 390), position(3, "AAPL", 1, 4)));
    }

    @Test
    void largeAmountsAreAbbreviatedAndANothingTotalShowsBelowOnePercent() {
        // 2500 of a 5000 total is exactly 50% and prints with no decimal, while 2500 itself is
        // shortened to 2.5K.
        assertEquals(List.of("2.5K (50%)", "2.5K (50%)"), texts(position(1, "IBM", 10, 2500), position(2, "MSFT", 5, 2500)));
        // A single position worth 0 makes the total 0, and its share is then shown as <1%.
        assertEquals(List.of("0.00 (<1%)"), texts(position(1, "IBM", 10, 0)));
    }
}

/*
 * Pins down how SymbolBreakdown groups positions by symbol and side. Its output is turned into
 * short strings naming the side, label, truncated amount and rank of each slice. The same position
 * and row-source helpers as in the breakdown test feed it, and the expected lists fix both the
 * grouping and the order of the slices.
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

/** The symbol breakdown puts the positions of one symbol and side into one slice. */
class SymbolRowMatcherTest {

    private static PortfolioPosition position(int conid, String symbol, long quantity, double value) {
        PortfolioPosition p = new PortfolioPosition(new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        p.update(Quantity.of(quantity), 1, value);
        return p;
    }

    /**
     * A fixed row source over the array with no-op refresh and listener calls; the builder only
     * reads the count and the rows.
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

    /** Each slice as "long/short symbol amount x positions". */
    private static List<String> slices(PortfolioPosition... positions) {
        // isFlagged selects the long or short word, the amount is cast to long so any fraction is
        // dropped, and the rank follows the x.
        List<String> slices = new ArrayList<>();
        for (Object o : new SymbolBreakdown().buildBreakdown(of(positions), 3)) {
            BreakdownItem item = (BreakdownItem) o;
            BreakdownRow row = item.getRow();
            slices.add((row.isFlagged() ? "long " : "short ") + row.getLabel() + " " + (long) item.getAmount() + " x" + item.getRank());
        }
        return slices;
    }

    @Test
    void positionsOfOneSymbolAndSideShareASlice() {
        // Longs of one symbol merge as 600 + 200 = 800 from two positions, and its short stays
        // apart at -100. The expected order puts the long slices first, larger amount first, then
        // the short one.
        assertEquals(List.of("long IBM 800 x2", "long MSFT 390 x1", "short IBM -100 x1"),
                slices(position(1, "IBM", 10, 600), position(2, "MSFT", 5, 390), position(3, "IBM", 4, 200),
                        position(4, "IBM", -2, -100)));
    }

    @Test
    void positionsWithoutASymbolGoToOneCatchAllSlicePerSide() {
        // The empty symbol and the single space fall into one catch-all slice per side: 600 + 200
        // = 800 long from two positions, and -100 + -50 = -150 short from two.
        List<String> slices = slices(position(1, "", 10, 600), position(2, "MSFT", 5, 390), position(3, " ", 4, 200),
                position(4, "", -2, -100), position(5, "", -1, -50));
        assertEquals(3, slices.size(), slices.toString());
        assertEquals("long MSFT 390 x1", slices.get(1));
        // The catch-all label is cut out of the first slice rather than spelled out, and the short
        // slice must then carry the same label.
        String catchAll = slices.get(0).substring("long ".length(), slices.get(0).lastIndexOf(" 800 x2"));
        assertEquals("long " + catchAll + " 800 x2", slices.get(0));
        assertEquals("short " + catchAll + " -150 x2", slices.get(2));
    }
}

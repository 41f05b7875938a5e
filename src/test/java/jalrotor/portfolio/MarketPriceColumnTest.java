/*
 * Builds the market price column's HTML tooltip for a stock row whose stub reports an average
 * price of 12.5 and a chosen close. The test then counts and reads the table rows in the string. A
 * close of Double.MAX_VALUE is treated as unknown and its row is left out.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import talrenex.calc.CalcResult;
import trader.common.tag.Tags;

/** The market price column's tooltip lists the position's price and the prior close, each only when known. */
class MarketPriceColumnTest {

    private static String tooltip(double close) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 stock = new Contract2(969_101, "MPC", ColumnFilter.STOCK, "SMART", "USD");
            // The answers are copied into a HashMap, which the stub looks up by method name.
            Map<String, Object> answers = new HashMap<>(Map.of("getContract", stock, "getEc", stock,
                    "getAvgPrice", new CalcResult(12.5), "getClosePrice", close));
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(answers), model, stock, null);
            // Only the model and row are supplied; the third argument is null.
            return new MarketPriceColumn().getCellTooltip(model, row, null);
        } finally {
            model.destroy();
        }
    }

    @Test
    void bothPricesAreListedAndAnUnknownCloseIsLeftOut() {
        String both = tooltip(12.25);
        assertTrue(both.startsWith("<html>") && both.endsWith("</html>"), both);
        // Prices are written with two decimals after a colon, so 12.5 appears as "12.50".
        assertTrue(both.contains(Tags.MARKET_PRICE.getText() + "</td><td>: 12.50"), both);
        assertTrue(both.contains(Tags.CLOSE_PRICE.getText() + "</td><td>: 12.25"), both);

        String noClose = tooltip(Double.MAX_VALUE);
        assertTrue(noClose.contains(": 12.50"), noClose);
        // Splitting on "<tr>" gives one more piece than there are row openings, so subtracting 1
        // counts rows: one here, against two when the close is 12.25.
        assertEquals(1, noClose.split("<tr>").length - 1, "only the price row");
    }
}

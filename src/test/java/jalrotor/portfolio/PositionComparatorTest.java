/*
 * Builds two portfolio positions that differ only in exchange and orders them with comparators for
 * column id 10 in both directions.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;

/** The portfolio rows' comparator orders them by the chosen column. */
class PositionComparatorTest {

    /**
     * Both rows share the contract and the "DU1" account spec, so the exchange is the only value
     * the comparator can separate them by.
     */
    private static PortfolioPosition row(PositionTableModel model, String exchange) {
        Contract2 c = new Contract2(7, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
        return new PortfolioPosition(PositionExerciseTest.position(Map.of("getExchange", exchange,
                "getAccountSpec", AccountSpec.resolve("DU1"), "getEc", c, "getContract", c)), model, null);
    }

    @Test
    void rowsAreOrderedByTheExchangeColumnInTheChosenDirection() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            PortfolioPosition arca = row(model, "ARCA");
            PortfolioPosition nyse = row(model, "NYSE");
            // ARCA sorts before NYSE when ascending and after it when descending; the two trailing
            // arguments are null.
            assertTrue(new PositionComparator(10, true, null, null).compare(arca, nyse) < 0);
            assertTrue(new PositionComparator(10, false, null, null).compare(arca, nyse) > 0);
        } finally {
            model.destroy();
        }
    }
}

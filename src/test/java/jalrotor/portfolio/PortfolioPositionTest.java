/*
 * Adds a second account's position to a row built from a first, both in the same contract. It then
 * checks that the row's average price is weighted by each quantity held.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;
import jutils.Quantity;

/** A portfolio row grouping the positions of several accounts in one contract. */
class PortfolioPositionTest {

    @Test
    void theAveragePriceOfGroupedPositionsIsWeightedByWhatEachHolds() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 c = new Contract2(7, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of("getPosition", new Quantity(10),
                    "getAveragePrice", 2.0, "getEc", c, "getContract", c)), model, c, null);
            // The added position shares the contract, so it joins the existing row.
            row.addPosition(PositionExerciseTest.position(Map.of("getPosition", new Quantity(30),
                    "getAveragePrice", 6.0, "getEc", c, "getContract", c)));

            // The weighted result is (20 + 180) / 40 = 5.0. A plain mean of 2 and 6 would give
            // 4.0, so the test tells the two methods apart.
            assertEquals(5.0, row.getAveragePrice(), 1e-9, "(10 x 2 + 30 x 6) / 40");
        } finally {
            model.destroy();
        }
    }
}

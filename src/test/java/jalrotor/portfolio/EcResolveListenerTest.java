/*
 * Checks the listener that a row waits on for its resolved contract. onResolved replaces the row's
 * contract only while the row is alive. The second test destroys the row before the callback, so
 * the order of the two calls is what it exercises.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;

/** A resolved contract is stored on the waiting row, unless the row was destroyed meanwhile. */
class EcResolveListenerTest {

    @Test
    void resolvedContractIsStoredOnTheRow() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 first = new Contract2(7, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
            // The resolved contract differs from the first only in its id, 8 against 7. The
            // assertion uses assertSame, so it tells which object the row holds, not merely an
            // equal one.
            Contract2 resolved = new Contract2(8, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of()), model, first, null);
            new EcResolveListener(row, model).onResolved(resolved);
            assertSame(resolved, row.getContract());
        } finally {
            model.destroy();
        }
    }

    @Test
    void destroyedRowKeepsItsContract() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            Contract2 first = new Contract2(7, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of()), model, first, null);
            // Destroying first stands for a resolution that arrives after the row is gone;
            // onResolved must then leave the original contract in place.
            row.destroy();
            new EcResolveListener(row, model).onResolved(new Contract2(8, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD"));
            assertSame(first, row.getContract());
        } finally {
            model.destroy();
        }
    }
}

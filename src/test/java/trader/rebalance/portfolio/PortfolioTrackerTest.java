package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jcolumn.AbstractPositionColumn;
import jcolumn.Layout;
import jutils.StringUtils;

/** The totals row of a portfolio's table sums what each position contributes, replacing a position's old share with its new one. */
class PortfolioTrackerTest {

    private ConfigGuard owner;
    private PortfolioRowTableModel table;

    @BeforeEach
    void setUp() throws Exception {
        AtomicReference<PortfolioRowTableModel> made = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            owner = new ConfigGuard(new Layout("rebal"), new AccountSpec("U7201"), null);
            made.set(new PortfolioRowTableModel(owner, new Layout("rebal"), null));
        });
        table = made.get();
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(table::destroy);
    }

    @Test
    void totalsReplaceAPositionsOldShareAndShowWeightsAsFractions() {
        PortfolioTracker totals = table.getModel();
        assertFalse(totals.hasData());
        assertEquals("", totals.formatWeightC());

        totals.updateNetLiqLow(Double.MAX_VALUE, 1000.0);
        totals.updateNetLiqLow(Double.MAX_VALUE, 200.0);
        totals.updateNetLiqLow(200.0, 250.0);
        // Neither side known: the total stays as it was.
        totals.updateNetLiqLow(Double.MAX_VALUE, Double.MAX_VALUE);
        assertEquals(AbstractPositionColumn.formatValue(1250.0), totals.formatNetLiqLow());

        totals.updateWeightC(Double.MAX_VALUE, 25.0);
        totals.updateWeightC(Double.MAX_VALUE, 15.0);
        assertEquals(StringUtils.format(0.40), totals.formatWeightC());
        assertTrue(totals.hasData());

        totals.reset();
        assertFalse(totals.hasData());
        assertEquals("", totals.formatWeightC());
    }

    @Test
    void aNetLiquidationChangeBeyondTheToleranceReloadsTheTable() throws Exception {
        SwingUtilities.invokeAndWait(owner::showContent);
        PortfolioTracker totals = table.getModel();

        totals.updateNetLiqHigh(Double.MAX_VALUE, 5000.0);
        assertEquals(5000.0, table.getCashValue(), 1e-9);
        SwingUtilities.invokeAndWait(() -> PortfolioRowTableModel.pendingRefresh(table).set(null));

        // A position whose value did not move does not reload the table.
        totals.updateNetLiqHigh(800.0, 800.000001);
        assertNull(PortfolioRowTableModel.pendingRefresh(table).get());

        totals.updateNetLiqHigh(800.0, 900.0);
        assertEquals(5100.0, table.getCashValue(), 1e-5);
        assertNotNull(PortfolioRowTableModel.pendingRefresh(table).get());
    }
}

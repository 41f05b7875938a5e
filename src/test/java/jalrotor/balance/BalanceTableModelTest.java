/*
 * Checks that a balance table model set to the pending portfolio type lists its seven rows, with
 * labels, before any balance update arrives. Each test instance installs its own client session
 * and clears it afterwards.
 */
package jalrotor.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.ClientContext;

/** The balance page's rows while the portfolio type is pending. */
class BalanceTableModelTest {

    /**
     * JUnit makes a new instance for each test method by default, so the initializer installs a
     * fresh session every time, and AfterEach clears it.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void pendingRowsShowTheirLabelsBeforeAnyUpdate() {
        BalanceTableModel model = new BalanceTableModel(session, false);
        model.setPortfolioType(PortfolioType.PENDING);
        assertEquals(7, model.getRowCount());
        assertEquals("NetLiquidation", model.getValueAt(0, 0));
        // Row status 0 is what a row reports before any update has reached it.
        assertEquals(0, model.getRowStatus(0));
    }
}

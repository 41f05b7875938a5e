/*
 * Checks PortfolioRebalanceRow targets on the portfolio model of a fresh rebalance panel, built
 * before each test once the session's main window exists. A target set as ValueType.CELL is saved
 * in the table for the contract, so a later row for that contract starts with it as SAVED. A CALC
 * target does not replace a CELL one, while ACTION replaces it without saving. setFullTarget turns
 * a share target into MAX_VALUE shares, drops a percent target and marks an empty one CLEAR. The
 * last test shows that after refreshRow, the next updateRow reads the account's balance again.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;
import jfix.ColumnFilter;
import trader.rebalance.RebalanceManager;
import trader.rebalance.portfolio.IRebalanceRow.ValueType;

/** A position's rebalance target in the rebalance table: typed, saved for the contract, calculated and filled. */
class PortfolioRebalanceRowTest {

    private PortfolioTableModel table;
    private final Contract2 stock = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");

    @BeforeEach
    void panel() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        table = new RebalancePanel(new RebalanceManager(null)).getPortfolioModel();
    }

    @Test
    void typedTargetIsSavedAndTakenUpByTheContractsNextRow() {
        PortfolioRebalanceRow row = new PortfolioRebalanceRow(table, stock, null, null);
        assertEquals("N/A", row.getTargetText());
        row.setTarget(new PortfolioTarget(12.5, TargetUnit.NLV), ValueType.CELL);
        // 12.5 in NLV units is shown as a percent.
        assertEquals("12.5%", row.getTargetText());
        assertEquals(new PortfolioTarget(12.5, TargetUnit.NLV), table.getSavedTarget(stock));

        // Built without a target, this row takes up the one saved for the contract.
        PortfolioRebalanceRow next = new PortfolioRebalanceRow(table, stock, null, null);
        assertEquals(ValueType.SAVED, next.getValueType());
        assertEquals("12.5%", next.getTargetText());
    }

    @Test
    void calculatedTargetDoesNotOverwriteATypedOne() {
        PortfolioRebalanceRow row = new PortfolioRebalanceRow(table, stock, null, null);
        row.setTarget(new PortfolioTarget(12.5, TargetUnit.NLV), ValueType.CELL);
        // A calculated value is ignored while a typed one is present.
        row.setTarget(new PortfolioTarget(3, TargetUnit.NLV), ValueType.CALC);
        assertEquals(ValueType.CELL, row.getValueType());
        assertEquals(12.5, row.getTarget().getValue());

        // ACTION does replace the typed target, yet the saved target stays at 12.5.
        row.setTarget(new PortfolioTarget(3, TargetUnit.NLV), ValueType.ACTION);
        assertEquals(3, row.getTarget().getValue());
        assertEquals(new PortfolioTarget(12.5, TargetUnit.NLV), table.getSavedTarget(stock), "only typed targets are saved");
    }

    @Test
    void fullTargetKeepsOnlyShareTargets() {
        PortfolioRebalanceRow shares = new PortfolioRebalanceRow(table, stock, new PortfolioTarget(40, TargetUnit.STK), null);
        shares.setFullTarget();
        // The 40-share target becomes MAX_VALUE shares and is marked ACTION.
        assertEquals(new PortfolioTarget(Double.MAX_VALUE, TargetUnit.STK), shares.getTarget());
        assertEquals(ValueType.ACTION, shares.getValueType());

        PortfolioRebalanceRow percent = new PortfolioRebalanceRow(table, stock, new PortfolioTarget(40, TargetUnit.NLV), null);
        percent.setFullTarget();
        // A 40 percent of NLV target is cleared to null instead.
        assertNull(percent.getTarget());

        PortfolioRebalanceRow none = new PortfolioRebalanceRow(table, stock, null, null);
        none.setFullTarget();
        // Even with no target, the row's type changes, to CLEAR.
        assertEquals(ValueType.CLEAR, none.getValueType());
    }

    @Test
    void aRefreshedRowIsComputedAgainOnItsNextUpdate() {
        AccountBalance balance = new AccountBalance();
        balance.setAccount(table.getAccount());
        balance.setCurrency("USD");
        // 50000 USD for the table's account becomes the row's percent base on the next updateRow.
        balance.setAmount(50000);
        ClientContext.getInstance().getBalanceService().update(balance);
        PortfolioRebalanceRow row = new PortfolioRebalanceRow(table, stock, null, null);
        row.updateRow();
        assertEquals(50000, row.getPctBase());

        // After refreshRow(0), the 60000 posted next is picked up by the following updateRow.
        row.refreshRow(0);
        balance.setAmount(60000);
        ClientContext.getInstance().getBalanceService().update(balance);
        row.updateRow();
        assertEquals(60000, row.getPctBase());
    }
}

/*
 * Builds CurrencyRebalanceRow instances on a table model made from three nulls, and checks two
 * things: clearing a percent target, and whether a currency row has a position. The second test
 * posts a EUR balance for the balance service's current account. It then builds rows whose source
 * is set to null, so they read that balance.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.partitions.CashBalance;

import jalrotor.AccountBalance;

import jclient.ClientContext;
import jclient.Contract2;

/** A cash currency row of the rebalance table clears its target when given no target. */
class CurrencyTargetClearTest {

    @Test
    void clearingTheTargetLeavesTheRowWithoutAPercent() {
        PortfolioTableModel model = new PortfolioTableModel(null, null, null);
        CurrencyRebalanceRow row = new CurrencyRebalanceRow(model, "EUR", Contract2.PLACEHOLDER,
                new CashBalance("EUR", 1000, 1000));
        // A 25 percent target is set first so the clear has something to remove.
        row.setRebalancePercent(25);
        // a null target takes the clearing branch, before the table and the views are touched
        row.clearPercent();
        assertNull(row.getPercent());
        // With the percent cleared, the rebalance percent reads Double.MAX_VALUE and the value
        // type becomes CLEAR.
        assertEquals(Double.MAX_VALUE, row.getRebalancePercent());
        assertEquals(IRebalanceRow.ValueType.CLEAR, row.getValueType());
    }

    private static CurrencyRebalanceRow balanceRow(String currency) {
        // The cash balance is zero, so a position can only come from the account's balance.
        CurrencyRebalanceRow row = new CurrencyRebalanceRow(new PortfolioTableModel(null, null, null), currency,
                Contract2.PLACEHOLDER, new CashBalance(currency, 0, 0));
        row.setRowSource(null); // the row then reads the account's balance
        return row;
    }

    @Test
    void aCurrencyRowHasAPositionOnlyWhenTheAccountHoldsThatCurrency() {
        AccountBalance eur = new AccountBalance();
        eur.setAccount(ClientContext.getInstance().getBalanceService().getCurrentAccount());
        eur.setCurrency("EUR");
        // For EUR only the value in base is set.
        eur.setValueInBase(1100);
        ClientContext.getInstance().getBalanceService().update(eur);
        assertTrue(balanceRow("EUR").hasPosition());
        // No CHF balance was posted, so that row reports no position.
        assertFalse(balanceRow("CHF").hasPosition(), "no balance in the currency");
    }
}

/*
 * Points the shared balance service at two accounts, subscribes a ClearingHandler, and then sends
 * account updates through updateBalance. An account stops being pending only once a NetLiquidation
 * value arrives for it. awaitValues returns true when no account is left pending, and the values
 * are then readable per account. The updates are sent after subscribe, in the order the checks
 * depend on.
 */
package allocation.profiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import trader.cm.BalanceService;

/** The NetLiquidation values the balance service receives reach the handler and release its latch. */
class ClearingHandlerSummaryTest {

    @Test
    void netLiquidationValuesFromTheBalanceServiceCompleteTheLoad() throws Exception {
        BalanceService balances = ClientContext.getInstance().balanceService();
        AccountSpec a = new AccountSpec("DU7001");
        AccountSpec b = new AccountSpec("DU7002");
        balances.setAccounts(Arrays.asList(a, b));

        ClearingHandler handler = new ClearingHandler();
        handler.subscribe();
        // A zero timeout reports the current state, which here is false because both accounts are
        // still waiting.
        assertEquals(false, handler.awaitValues(0), "both accounts are pending");

        balances.updateBalance(a, new AccountUpdate(a, "NetLiquidation", "NetLiquidation-S", 0, "1500.5", "USD", 0, null));
        // A TotalCashValue update for DU7002 does not clear that account's pending state.
        balances.updateBalance(b, new AccountUpdate(b, "TotalCashValue", "TotalCashValue-S", 0, "9", "USD", 0, null));
        assertEquals(false, handler.awaitValues(0), "only NetLiquidation counts");
        balances.updateBalance(b, new AccountUpdate(b, "NetLiquidation", "NetLiquidation-S", 0, "250", "USD", 0, null));

        // The NetLiquidation value for DU7002 clears the last pending account. The 1000 is only an
        // upper bound on the wait.
        assertTrue(handler.awaitValues(1000), "the latch is released once no account is pending");
        assertTrue(handler.isLoaded());
        // The value sent as the string "1500.5" comes back as the double 1500.5.
        assertEquals(1500.5, handler.getNetLiquidation("DU7001"));
        assertEquals(250.0, handler.getNetLiquidation("DU7002"));
    }
}

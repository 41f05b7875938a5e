/*
 * Feeds RebalanceData arrays of account updates built by update, then reads the results back by
 * account name, AccountSpec and currency. Only updates keyed NET_LIQUIDATION are counted. A
 * currency amount is the sum over the accounts in that currency, and Double.MAX_VALUE is returned
 * for an account or currency with no value. Listeners are cleared before and after the feed so
 * only the test's listener records, once per account.
 */
package trader.rebalance.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

/** The net liquidation values the rebalance works from: taken from account updates, per account and per currency. */
class RebalanceDataTest {

    /**
     * The key and the label are the same string, and the value is passed as text.
     */
    private static AccountUpdate update(String account, String key, String value, String currency) {
        return new AccountUpdate(new AccountSpec(account), key, key, 0, value, currency, 0, null);
    }

    @Test
    void netLiquidationOfEachAccountIsTakenAndAnnounced() {
        RebalanceData data = new RebalanceData();
        // Cleared first so that only the listener added next is told during the feed.
        data.clearListeners();
        List<String> told = new ArrayList<>();
        data.addListener(new jutils.Listener<String>() {
            @Override
            public void onStateChanged(String account) {
                told.add(account);
            }
        });
        data.addModel(new AccountUpdate[] {
            update("U1", RebalanceData.NET_LIQUIDATION, "50000", "USD"),
            update("U1", "CashBalance", "999", "USD"),
            update("U2", RebalanceData.NET_LIQUIDATION, "20000", "USD"),
            update("U3", RebalanceData.NET_LIQUIDATION, "7000", "EUR"),
        });
        data.clearListeners();

        // The U1 CashBalance update tells no one: the list has one AccountSpec identifier per
        // account, in feed order.
        assertEquals(List.of(new AccountSpec("U1").getIdentifier(), new AccountSpec("U2").getIdentifier(),
                new AccountSpec("U3").getIdentifier()), told);
        assertEquals(50000, data.getNetLiquidation("U1"));
        assertEquals(20000, data.getNetLiq(new AccountSpec("U2")));
        // 50000 + 20000 = 70000; the EUR account is kept apart.
        assertEquals(70000, data.getAmount("USD"));
        assertEquals(7000, data.getAmount("EUR"));
    }

    @Test
    void unknownAccountsAndClearedDataHaveNoValue() {
        RebalanceData data = new RebalanceData();
        data.addModel(new AccountUpdate[] {update("U1", RebalanceData.NET_LIQUIDATION, "100", "USD")});
        assertEquals(Double.MAX_VALUE, data.getNetLiquidation("U9"));
        assertEquals(Double.MAX_VALUE, data.getAmount("CHF"));
        // A null model leaves the values already taken as they were.
        data.addModel(null);
        assertEquals(100, data.getNetLiquidation("U1"));
        // clear drops all values, so U1 reads MAX_VALUE again.
        data.clear();
        assertEquals(Double.MAX_VALUE, data.getNetLiquidation("U1"));
    }

    @Test
    void withoutAccountValuesThereIsNothingToTransfer() {
        RebalanceData data = new RebalanceData();
        // With no values, the transfer map is empty rather than null.
        assertEquals(Map.of(), data.getTransfers());
        data.clear();
        assertEquals(Map.of(), data.getAllValues());
    }
}

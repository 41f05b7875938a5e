/*
 * Checks how the market value total row of an account sums its segments' balances. The base
 * segment's balance sets the row's account and currency. A segment sent again replaces its earlier
 * balance instead of adding to it.
 */
package jalrotor.marketvalue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

/** The market value total row of an account: its segments' balances summed, a re-sent segment replacing the old one. */
class AggregateMarketRowTest {

    /**
     * Builds one balance with only account spec, currency, cash and net liquidation set.
     */
    private static AccountBalance leaf(AccountSpec spec, String currency, double cash, double nlv) {
        AccountBalance b = new AccountBalance();
        b.setAccountSpec(spec);
        b.setCurrency(currency);
        b.setCashBalance(cash);
        b.setNetLiquidation(nlv);
        return b;
    }

    @Test
    void segmentBalancesAreSummedAndTheBaseSegmentNamesTheRow() {
        AccountSpec core = new AccountSpec("U1");
        // The row starts from a Growth segment in EUR (50 cash, 500 net liquidation).
        AggregateMarketRow total = new AggregateMarketRow(null, leaf(new AccountSpec("U1", "Growth"), "EUR", 50, 500));
        // Adding the base segment (USD, 100 and 1000) gives 150 and 1500. The base segment's spec
        // and currency then name the row, although it came second.
        AggregateMarketRow.accumulate(total, leaf(core, "USD", 100, 1000));
        assertEquals(150, total.getCashBalance(), 1e-9);
        assertEquals(1500, total.getNetLiquidation(), 1e-9);
        assertEquals(core, total.getAccountSpec());
        assertEquals("USD", total.getCurrency());
    }

    @Test
    void aSegmentSentAgainReplacesItsEarlierBalance() {
        AccountSpec growth = new AccountSpec("U1", "Growth");
        AggregateMarketRow total = new AggregateMarketRow(null, leaf(new AccountSpec("U1"), "USD", 100, 1000));
        AggregateMarketRow.accumulate(total, leaf(growth, "USD", 50, 500));
        // The second Growth balance replaces the first: cash is 100 + 20 = 120, not 100 + 50 + 20
        // = 170, and net liquidation is 1000 + 200 = 1200.
        AggregateMarketRow.accumulate(total, leaf(growth, "USD", 20, 200));
        assertEquals(120, total.getCashBalance(), 1e-9);
        assertEquals(1200, total.getNetLiquidation(), 1e-9);
        // the row never adds itself
        AggregateMarketRow.accumulate(total, total);
        assertEquals(120, total.getCashBalance(), 1e-9);
    }
}

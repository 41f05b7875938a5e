/*
 * Drives the write and close hedge handlers with single trades and checks the call counts of the
 * row's per-account hedge options. A write adds the trade quantity, rounded to whole contracts, to
 * the trading account's count. A close adds it with the sign turned. Trades on another symbol, on
 * puts, on a stock, or of a fraction of one contract change nothing.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.optionhedger.write.HedgeOption;
import feature.optionhedger.write.HedgeRow;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talnozo.Fraction;

/** Trades on the row's instrument turn into written or closed calls of the trading account. */
class HedgeTradeHandlersTest {

    /**
     * The row on symbol XYZ gets its U1 and U2 children in the instance initializer below. JUnit
     * builds a new test instance for each test method by default, so both counts start at zero in
     * every test.
     */
    private final HedgeRow row = new HedgeRow(new Contract2(9601, "XYZ", ColumnFilter.STOCK, "SMART", "USD"),
            new AccountSpec("ALL"), new Fraction(500), '1',
            null, null);
    private final HedgeOption u1 = new HedgeOption(row, "U1", 300);
    private final HedgeOption u2 = new HedgeOption(row, "U2", 200);
    /**
     * Collects what the handlers report; only the write test checks its size.
     */
    private final List<Object> results = new ArrayList<>();
    { row.setChildren(List.of(u1, u2)); }

    /**
     * All options share conid 9602, so a test varies only the symbol case and the right.
     */
    private static Contract2 option(String symbol, char right) {
        Contract2 c = new Contract2(9602, symbol, ColumnFilter.OPT, "SMART", "USD");
        c.setRight(right);
        return c;
    }

    /**
     * A trade is a position snapshot for the account, whose signed position is the traded
     * quantity.
     */
    private static TradingSnapshot trade(String account, double qty) {
        AverageCostPosition p = new AverageCostPosition(new ClientContext(null), new AccountSpec(account), 9602);
        p.setPosition(Quantity.of(qty));
        return p;
    }

    @Test
    void writeAddsWrittenCallsToTheTradingAccountOnly() {
        // The lowercase symbol still matches the row's XYZ, and -2.6 rounds to -3 on U2 alone.
        new HedgeWriteHandler(null, null, row, results).onTrade(option("xyz", 'C'), trade("U2", -2.6));
        assertEquals(1, results.size());
        assertEquals(-3, u2.getCallCount());
        assertEquals(0, u1.getCallCount());
    }

    @Test
    void closeGivesTheCoverBack() {
        // A sale of 2 through the close handler adds +2 to U1.
        new HedgeCloseHandler(null, null, row, results).onTrade(option("XYZ", 'C'), trade("U1", -2));
        assertEquals(2, u1.getCallCount());
        assertEquals(0, u2.getCallCount());
    }

    @Test
    void tradesOnOtherInstrumentsPutsOrUnderOneContractAddNothing() {
        new HedgeWriteHandler(null, null, row, results).onTrade(option("ABC", 'C'), trade("U1", 2));
        new HedgeCloseHandler(null, null, row, results).onTrade(option("XYZ", 'P'), trade("U1", 2));
        new HedgeWriteHandler(null, null, row, results).onTrade(
                new Contract2(9603, "XYZ", ColumnFilter.STOCK, "SMART", "USD"), trade("U1", 2));
        assertTrue(results.isEmpty());

        // 0.4 and -0.4 round to zero contracts, so neither count moves.
        new HedgeWriteHandler(null, null, row, results).onTrade(option("XYZ", 'C'), trade("U1", 0.4));
        new HedgeCloseHandler(null, null, row, results).onTrade(option("XYZ", 'C'), trade("U2", -0.4));
        assertEquals(0, u1.getCallCount());
        assertEquals(0, u2.getCallCount());
    }
}

/*
 * Tests a portfolio filter keyed by one underlying conid. It accepts positions and orders on that
 * contract, or on OPT and FOP contracts whose registered underlying it is. It rejects futures,
 * options on another underlying and contracts missing from the client's contract cache, and it
 * accepts a combo only when each leg passes. Contracts are registered in the shared ClientContext
 * cache by known(), and positions, combos and orders are anonymous stubs around one contract.
 * Before each test the shared PortfolioFilter flags and the StringUtils switch are set to off, and
 * afterwards the saved values are put back, so no test sees state left by another.
 */
package trader.common.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionComboPosition;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.ComboLegs;
import jutils.Quantity;
import jutils.StringUtils;
import portfolio.AccountPosition;
import talrenex.TradingSnapshot;

/** The option trader's portfolio filter: the underlying and the options on it, combos only when every leg is. */
class TradingPortfolioOptionComboFilterTest {

    /**
     * Static counter that gives every built contract a fresh conid, starting at 9700, so contracts
     * that different tests register in the shared cache never reuse an id within this class.
     */
    private static int conid = 9700;
    /**
     * Read when the test instance is built, before programStart zeroes the flags, so restore can
     * write back whatever value was in place.
     */
    private final int flags = PortfolioFilter.getFilterFlags(); // shared by every filter
    private final boolean enabled = StringUtils.isEnabled(); // when on, a notification moves the shared flags

    /**
     * Starts each test as at program start: no filter flags, and the switch off, so no
     * notification moves the flags while the test runs.
     */
    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); StringUtils.setEnabled(false); }
    @AfterEach void restore() { PortfolioFilter.setFilterFlags(flags); StringUtils.setEnabled(enabled); }

    /**
     * Builds an IBM contract of the given type with a fresh conid and the given underlying (null
     * for a stock), then registers it in the client's contract cache; an unregistered option is
     * rejected further down.
     */
    private static Contract2 known(ColumnFilter type, Contract2 underlying) {
        Contract2 c = new Contract2(conid++, "IBM", type, "SMART", "USD");
        c.setUnderlying(underlying);
        ClientContext.instance().getContractCache().register(c);
        return c;
    }

    /**
     * Stub position for account U1 on one contract, with price 1 and an aggregate of one unit
     * under any aggregation.
     */
    private static AccountPosition position(Contract2 c) {
        return new AccountPosition() {
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(1); }
        };
    }

    /**
     * Builds a combo position whose legs are the given contracts, each added by its conid on
     * SMART; the combo's own COMBO contract gets a fresh conid and is never registered, yet a
     * combo on the underlying still passes.
     */
    private static AccountPosition combo(Contract2... legs) {
        ComboLegs comboLegs = new ComboLegs();
        for (Contract2 leg : legs) {
            comboLegs.addLeg(leg.getConid(), 1, "SMART");
        }
        Contract2 c = new Contract2(conid++, "COMBO", ColumnFilter.COMBO, "SMART", "USD");
        return new PartitionComboPosition() {
            public ComboLegs getComboLegs() { return comboLegs; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(1); }
        };
    }

    /**
     * Stub order snapshot reporting the contract's conid for account U1 with a position amount of
     * 1; update does nothing.
     */
    private static TradingSnapshot order(Contract2 c) {
        return new TradingSnapshot() {
            public int getConId() { return c.getConid(); }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Quantity getPositionAmount() { return Quantity.of(1); }
            public void update() { }
        };
    }

    @Test
    void theUnderlyingAndItsOptionsAreShown() {
        // stock is the filter's underlying; other is a second stock that serves as a foreign
        // underlying for otherCall.
        Contract2 stock = known(ColumnFilter.STOCK, null), other = known(ColumnFilter.STOCK, null);
        Contract2 call = known(ColumnFilter.OPT, stock), futOpt = known(ColumnFilter.FOP, stock);
        Contract2 future = known(ColumnFilter.FUT, stock), otherCall = known(ColumnFilter.OPT, other);
        TradingPortfolioOptionComboFilter filter = new TradingPortfolioOptionComboFilter();
        // From here every check is relative to stock's conid.
        filter.setConId(stock.getConid());

        assertTrue(filter.matchesPosition(position(stock)));
        assertTrue(filter.matchesPosition(position(call)));
        assertTrue(filter.matchesPosition(position(futOpt)));
        // A FUT contract fails even though its underlying is stock, because it is not an option
        // type.
        assertFalse(filter.matchesPosition(position(future)), "not an option");
        assertFalse(filter.matchesPosition(position(otherCall)));
        // Built like call but never registered in the cache, so the filter cannot find it and
        // rejects it.
        assertFalse(filter.matchesPosition(position(new Contract2(conid++, "X", ColumnFilter.OPT, "SMART", "USD"))),
                "a contract the session does not know");
        // Orders are matched by conid under the same rule: call passes, while other is neither the
        // underlying nor an option on it.
        assertTrue(filter.matchesOrder(order(call)));
        assertFalse(filter.matchesOrder(order(other)));

        // In combo(stock, call) both legs pass, so the combo passes; combo(call, otherCall) fails
        // on its second leg alone.
        assertTrue(filter.matchesPosition(combo(stock, call)));
        assertFalse(filter.matchesPosition(combo(call, otherCall)), "every leg must be on the underlying");
    }

    @Test
    void listenersHearOnlyAChangedContract() {
        TradingPortfolioOptionComboFilter filter = new TradingPortfolioOptionComboFilter();
        AtomicInteger heard = new AtomicInteger();
        filter.addListener(heard::incrementAndGet);
        // Of the three calls, only the move to 42 is heard: 0 leaves the starting value unchanged,
        // and the second 42 repeats the current value.
        filter.setConId(0);
        filter.setConId(42);
        filter.setConId(42);
        assertEquals(1, heard.get());
        assertEquals(42, filter.getConid());
    }
}

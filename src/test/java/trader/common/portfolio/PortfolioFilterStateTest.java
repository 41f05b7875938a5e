/*
 * Tests PortfolioFilterState, the view's row filter for positions and orders. It applies the zero
 * and cash switches, then a case-insensitive symbol substring that must hold for every leg of a
 * combo. Contracts are registered in the session's contract cache with fresh conids, since a
 * contract missing from that cache never matches a text. Also covers the shared NULL state, which
 * accepts nothing and ignores copyFrom, and createDefault, which returns a new state on each call.
 */
package trader.common.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import feature.partitions.PartitionComboPosition;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.ComboLegs;
import jutils.Quantity;
import portfolio.AccountPosition;
import talrenex.TradingSnapshot;

/** The portfolio view's row filter: cash and zero rows by the user's switches, then the symbol text. */
class PortfolioFilterStateTest {

    /**
     * Static and incremented on each use, so every contract created in this class gets its own
     * conid.
     */
    private static int conid = 9400;
    private final int flags = PortfolioFilter.getFilterFlags(); // other filters change the shared flags

    /**
     * Each test starts with no flags set.
     */
    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); }
    @AfterEach void restore() { PortfolioFilter.setFilterFlags(flags); }

    private static Contract2 known(String symbol, ColumnFilter type) {
        Contract2 c = new Contract2(conid++, symbol, type, "SMART", "USD");
        ClientContext.instance().getContractCache().register(c);
        return c;
    }

    private static AccountPosition position(Contract2 c, double size) {
        return new AccountPosition() {
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            // size becomes the aggregated quantity, which decides whether the row counts as zero.
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(size); }
        };
    }

    /** A combo position whose own contract the session does not know, so its legs decide. */
    private static AccountPosition combo(double backedOut, Contract2... legs) {
        Contract2 c = new Contract2(conid++, "COMBO", ColumnFilter.COMBO, "SMART", "USD");
        ComboLegs comboLegs = new ComboLegs();
        for (Contract2 leg : legs) {
            comboLegs.addLeg(leg.getConid(), 1, "SMART");
        }
        return new PartitionComboPosition() {
            public ComboLegs getComboLegs() { return comboLegs; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            // Only the BACKOUT aggregation returns backedOut and every other kind returns 1, so a
            // backedOut of 0 makes the combo a zero row.
            public Quantity aggregate(ComboPositionAggregation a) {
                return Quantity.of(a == ComboPositionAggregation.BACKOUT ? backedOut : 1);
            }
        };
    }

    private static TradingSnapshot order(Contract2 c, double size) {
        return new TradingSnapshot() {
            public int getConId() { return c.getConid(); }
            public Contract2 getContract() { return c; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            // An order's position amount decides zero rows the same way a position's size does.
            public Quantity getPositionAmount() { return Quantity.of(size); }
            public void update() { }
        };
    }

    @Test
    void cashAndZeroRowsShowOnlyWhenSwitchedOn() {
        AccountPosition stock = position(known("IBKR", ColumnFilter.STOCK), 10);
        AccountPosition flat = position(known("FLAT", ColumnFilter.STOCK), 0);
        AccountPosition cash = position(known("EUR.USD", ColumnFilter.CASH), 500);

        PortfolioFilterState state = PortfolioFilterState.createDefault(); // zero rows in, cash out
        assertTrue(state.matchesPosition(stock));
        assertTrue(state.matchesPosition(flat));
        assertFalse(state.matchesPosition(cash));
        assertTrue(state.matchesPosition(position(known("SPY", ColumnFilter.OPT), 2))); // only cash is cash

        state.setIncludeZero(false);
        state.setIncludeCash(true);
        // With the switches flipped, the zero-size FLAT row is hidden and the EUR.USD cash row is
        // shown.
        assertFalse(state.matchesPosition(flat));
        assertTrue(state.matchesPosition(cash));
        assertTrue(state.matchesPosition(stock));

        // Orders follow the same switches: a zero amount is hidden while zero rows are off, and a
        // cash order shows only while cash is on.
        assertFalse(state.matchesOrder(order(known("FLAT2", ColumnFilter.STOCK), 0)));
        assertTrue(state.matchesOrder(order(known("EUR.GBP", ColumnFilter.CASH), 5)));
        state.setIncludeCash(false);
        assertFalse(state.matchesOrder(order(known("EUR.JPY", ColumnFilter.CASH), 5)));
    }

    @Test
    void theSymbolTextMatchesAnywhereInTheSymbolIgnoringCase() {
        AccountPosition apple = position(known("AAPL", ColumnFilter.STOCK), 3);
        AccountPosition maple = position(known("MAPPLE", ColumnFilter.STOCK), 3);
        // "apl" is found in AAPL but not in MAPPLE, and "Ple" is found in MAPPLE but not in AAPL,
        // so the match is a substring that ignores case.
        PortfolioFilterState state = new PortfolioFilterState(true, false, "apl");
        assertTrue(state.matchesPosition(apple));
        assertFalse(state.matchesPosition(maple));
        state.setSymbolFilter("Ple");
        assertTrue(state.matchesPosition(maple));
        assertFalse(state.matchesPosition(apple));
        assertTrue(state.matchesOrder(order(known("PLEX", ColumnFilter.STOCK), 1)));
        assertFalse(state.matchesOrder(order(known("MSFT", ColumnFilter.STOCK), 1)));

        // a contract the session does not know never matches a symbol text
        Contract2 unknown = new Contract2(conid++, "PLEASE", ColumnFilter.STOCK, "SMART", "USD");
        assertFalse(state.matchesPosition(position(unknown, 1)));
        state.clearSymbolFilter();
        assertNull(state.getSymbolFilter());
        assertTrue(state.matchesPosition(position(unknown, 1))); // no text: every row passes
    }

    @Test
    void aComboMatchesTheSymbolTextOnlyWhenEveryLegDoes() {
        Contract2 apple = known("AAPL", ColumnFilter.STOCK);
        Contract2 airline = known("AAL", ColumnFilter.STOCK);
        Contract2 soft = known("MSFT", ColumnFilter.STOCK);
        // Zero and cash are off with the text "aa": AAPL and AAL contain it, and MSFT does not.
        PortfolioFilterState state = new PortfolioFilterState(false, false, "aa");
        // Both legs match, so the combo shows even though its own symbol COMBO does not contain
        // "aa".
        assertTrue(state.matchesPosition(combo(2, apple, airline)));
        assertFalse(state.matchesPosition(combo(2, apple, soft)));
        // Leg order makes no difference: MSFT fails the combo whether it comes first or second.
        assertFalse(state.matchesPosition(combo(2, soft, apple)));
        assertFalse(state.matchesPosition(combo(0, apple, airline)), "a combo backed out to nothing is a zero row");
        state.setIncludeZero(true);
        assertTrue(state.matchesPosition(combo(0, apple, airline)));
    }

    @Test
    void theEmptyStateHidesEveryRowAndIsNeverOverwritten() {
        // acceptsState refuses both NULL and null and accepts a default state.
        assertFalse(PortfolioFilterState.acceptsState(PortfolioFilterState.NULL));
        assertFalse(PortfolioFilterState.acceptsState(null));
        assertTrue(PortfolioFilterState.acceptsState(PortfolioFilterState.createDefault()));

        PortfolioFilterState chosen = new PortfolioFilterState(false, true, "ab");
        // copyFrom into NULL changes nothing: cash stays off and the text stays null.
        PortfolioFilterState.NULL.copyFrom(chosen);
        assertFalse(PortfolioFilterState.NULL.isIncludeCash());
        assertNull(PortfolioFilterState.NULL.getSymbolFilter());

        PortfolioFilterState shown = PortfolioFilterState.createDefault();
        // createDefault returns a new state each time, so copying into one leaves later defaults
        // unchanged, as the last check shows.
        assertNotSame(shown, PortfolioFilterState.createDefault());
        shown.copyFrom(chosen);
        assertFalse(shown.getIncludeZero());
        assertTrue(shown.isIncludeCash());
        assertEquals("ab", shown.getSymbolFilter());
        // toString marks the state VALID and lists the three fields under their internal names.
        assertEquals("PortfolioFilterState VALID [m_includeZeroPositions=false, m_includeCashPositions=true, m_symbolFilter=ab]",
                shown.toString());
        assertTrue(PortfolioFilterState.createDefault().getIncludeZero()); // the default stays as it was
    }
}

package feature.spread.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.spread.SpreadRegistry;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import talrenex.TradingSnapshot;
import trader.common.portfolio.PortfolioFilter;

/** The spread filter of positions and trades: an order passes by its combo key, else by its symbol, and the filter's listeners hear when the spread universe changes. */
class SpreadPortfolioFilterTest {

    private final int flags = PortfolioFilter.getFilterFlags(); // refiltering changes the shared flags
    private final SpreadRegistry registry = new SpreadRegistry();
    private final SpreadPortfolioFilter filter = new SpreadPortfolioFilter(registry);
    { SpreadPortfolioFilter.setSuppressed(false); } // each new filter flips the shared flag

    @AfterEach void reset() { SpreadPortfolioFilter.setSuppressed(false); PortfolioFilter.setFilterFlags(flags); }

    private static TradingSnapshot order(Contract2 contract) {
        return new TradingSnapshot() {
            public int getConId() { return contract.getConid(); }
            public Contract2 getContract() { return contract; }
            public AccountSpec getAccount() { return null; }
            public Quantity getPositionAmount() { return Quantity.ONE; }
            public void update() { }
        };
    }

    private static Contract2 combo(String symbol, int... legIds) {
        Contract2 combo = new Contract2(900, symbol, ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(java.util.Arrays.stream(legIds).mapToObj(id -> new Contract2(id, symbol, ColumnFilter.OPT, "SMART", "USD")).toList());
        return combo;
    }

    @Test
    void orderPassesByItsComboKeyOrElseItsSymbol() {
        registry.addInstrument("SPY", 0);
        registry.addCombo("11_12");
        assertTrue(filter.matchesOrder(order(new Contract2(5, "SPY", ColumnFilter.STOCK, "SMART", "USD"))));
        assertFalse(filter.matchesOrder(order(new Contract2(6, "QQQ", ColumnFilter.STOCK, "SMART", "USD"))));
        assertTrue(filter.matchesOrder(order(combo("QQQ", 11, 12))), "legs key in the universe");
        assertFalse(filter.matchesOrder(order(combo("QQQ", 11, 13))));
        assertTrue(filter.matchesOrder(order(combo("SPY", 11, 13))), "unknown combo falls back to its symbol");
    }

    @Test
    void whileSuppressedAComboOrderGoesByItsKeyAlone() {
        registry.addInstrument("SPY", 0);
        SpreadPortfolioFilter.setSuppressed(true);
        assertFalse(filter.matchesOrder(order(combo("SPY", 11, 13))));
        assertTrue(filter.matchesOrder(order(new Contract2(5, "SPY", ColumnFilter.STOCK, "SMART", "USD"))));
    }

    @Test
    void universeChangeRefiltersUntilTheFilterIsDisposed() {
        int[] heard = new int[1];
        filter.addListener(() -> heard[0]++);
        registry.addInstrument("SPY", 0);
        registry.setAll(List.of("QQQ"), null, null);
        assertEquals(2, heard[0]);
        filter.dispose();
        registry.addInstrument("IWM", 0);
        assertEquals(2, heard[0]);
    }
}

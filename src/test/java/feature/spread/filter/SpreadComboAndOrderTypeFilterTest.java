/*
 * Exercises the spread view's two filters against a SpreadRegistry: ComboPositionFilter for
 * portfolio positions and OrderTypeFilter for order rows. Combo positions and spread-kind orders
 * match by registry key, plain positions by symbol, and other order types are rejected.
 * SpreadPortfolioFilter keeps a static suppressed flag that changes what passes, so the after-each
 * hook clears it.
 */
package feature.spread.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.jupiter.api.*;

import feature.spread.SpreadRegistry;
import jclient.Contract2;
import jfix.ColumnFilter;
import portfolio.PortfolioPosition;
import talrenex.DataRow;
import trader.order.OrderKind;

/** The spread view's position and order filters: combos and spread orders pass by key, the rest by symbol or not at all; universe changes refilter until released. */
class SpreadComboAndOrderTypeFilterTest {
    private final SpreadRegistry registry = new SpreadRegistry();
    /**
     * The suppressed flag is static; without this reset a test that sets it would change the
     * results of the next one.
     */
    @AfterEach void reset() { SpreadPortfolioFilter.setSuppressed(false); }

    /**
     * Each call on the proxy answers by method name: isCombo gives combo, getSymbol gives symbol,
     * and any other method gives key, so the key getter needs no named stub.
     */
    private static PortfolioPosition position(boolean combo, String symbol, String key) {
        return (PortfolioPosition) Proxy.newProxyInstance(PortfolioPosition.class.getClassLoader(), new Class<?>[] {PortfolioPosition.class},
                (p, m, a) -> m.getName().equals("isCombo") ? combo : m.getName().equals("getSymbol") ? symbol : key);
    }

    /**
     * The leg's contract id decides the spread match: leg 12 passes once key "12" is registered,
     * and leg 13 does not.
     */
    private static DataRow order(String type, int leg) {
        DataRow row = new DataRow();
        row.setOrderType(type);
        row.setContract(new Contract2(900, "SPY", ColumnFilter.COMBO, "SMART", "USD"));
        row.getContract().setLegs(List.of(new Contract2(leg, "SPY", ColumnFilter.OPT, "SMART", "USD")));
        row.setLegCount(1);
        return row;
    }

    @Test
    void comboPositionsGoByKeyOthersBySymbolAndWhileSuppressedOnlyCombosPass() {
        // Registers symbol SPY and combo key "12"; the middle argument is null.
        registry.setAll(List.of("SPY"), null, List.of("12"));
        ComboPositionFilter filter = new ComboPositionFilter(registry);
        assertTrue(filter.accepts(position(true, "QQQ", "12")));
        assertFalse(filter.accepts(position(true, "SPY", "13")));
        assertTrue(filter.accepts(position(false, "SPY", null)));
        // Once suppressed, a combo position passes whatever its key, while a plain position fails
        // even with the registered symbol SPY.
        SpreadPortfolioFilter.setSuppressed(true);
        assertTrue(filter.accepts(position(true, "QQQ", "13")));
        assertFalse(filter.accepts(position(false, "SPY", null)));
    }

    @Test
    void aSecondPortfolioFilterLeavesFilteringSuppressed() {
        // Constructing two portfolio filters in a row is expected to leave the static flag
        // suppressed.
        new SpreadPortfolioFilter(registry);
        new SpreadPortfolioFilter(registry);
        assertTrue(SpreadPortfolioFilter.isSuppressed());
    }

    @Test
    void onlySpreadOrdersPassByKeyAndChangesRefilterUntilReset() {
        String spread = OrderKind.SPREAD.getValue();
        registry.addCombo("12");
        OrderTypeFilter filter = new OrderTypeFilter(registry);
        int[] heard = new int[1];
        filter.addFilterListener(() -> heard[0]++);
        assertTrue(filter.matches(order(spread, 12)));
        assertFalse(filter.matches(order(spread, 13)));
        assertFalse(filter.matches(order("LMT", 12)));
        SpreadPortfolioFilter.setSuppressed(true);
        assertTrue(filter.matches(order(spread, 13)), "disabled: every spread order");
        // The first registry change notifies the listener once; after reset the QQQ addition no
        // longer notifies, so the count stays at 1.
        registry.addInstrument("SPY", 0);
        filter.reset();
        registry.addInstrument("QQQ", 0);
        assertEquals(1, heard[0]);
    }

    @Test
    void aSpreadOrderIsNotLetThroughByASymbolOfTheSameText() {
        // "12" is registered only as a symbol, so a spread order whose leg id is 12 must not match
        // it.
        registry.addInstrument("12", 0);
        assertFalse(new OrderTypeFilter(registry).matches(order(OrderKind.SPREAD.getValue(), 12)));
    }
}

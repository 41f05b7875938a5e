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

/** The spread view's position and order filters: combos and spread orders pass by their key, others by symbol or not at all; both refilter on universe changes until released. */
class SpreadComboAndOrderTypeFilterTest {
    private static final String SPREAD = OrderKind.SPREAD.getValue();
    private final SpreadRegistry registry = new SpreadRegistry();
    @AfterEach void reset() { SpreadPortfolioFilter.setSuppressed(false); }

    private static PortfolioPosition position(boolean combo, String symbol, String key) {
        return (PortfolioPosition) Proxy.newProxyInstance(PortfolioPosition.class.getClassLoader(), new Class<?>[] {PortfolioPosition.class},
                (p, m, a) -> m.getName().equals("isCombo") ? combo : m.getName().equals("getSymbol") ? symbol : key);
    }

    private static DataRow order(String type, int leg) {
        DataRow row = new DataRow();
        row.setOrderType(type);
        Contract2 combo = new Contract2(900, "SPY", ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(List.of(new Contract2(11, "SPY", ColumnFilter.OPT, "SMART", "USD"), new Contract2(leg, "SPY", ColumnFilter.OPT, "SMART", "USD")));
        row.setContract(combo);
        row.setLegCount(2);
        return row;
    }

    @Test
    void comboPositionsGoByKeyOthersBySymbolAndSuppressedOnlyCombosPass() {
        registry.setAll(List.of("SPY"), null, List.of("11_12"));
        ComboPositionFilter filter = new ComboPositionFilter(registry);
        assertTrue(filter.accepts(position(true, "QQQ", "11_12")));
        assertFalse(filter.accepts(position(true, "SPY", "11_13")));
        assertTrue(filter.accepts(position(false, "SPY", null)));
        SpreadPortfolioFilter.setSuppressed(true);
        assertTrue(filter.accepts(position(true, "QQQ", "99")));
        assertFalse(filter.accepts(position(false, "SPY", null)));
    }

    @Test
    void onlySpreadOrdersPassByKeyAndChangesRefilterUntilReset() {
        registry.addCombo("11_12");
        OrderTypeFilter filter = new OrderTypeFilter(registry);
        int[] heard = new int[1];
        filter.addFilterListener(() -> heard[0]++);
        assertTrue(filter.matches(order(SPREAD, 12)));
        assertFalse(filter.matches(order(SPREAD, 13)));
        assertFalse(filter.matches(order("LMT", 12)));
        SpreadPortfolioFilter.setSuppressed(true);
        assertTrue(filter.matches(order(SPREAD, 13)), "disabled: every spread order");
        registry.addInstrument("SPY", 0);
        filter.reset();
        registry.addInstrument("QQQ", 0);
        assertEquals(1, heard[0]);
    }
}

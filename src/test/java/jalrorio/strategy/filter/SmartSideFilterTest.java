package jalrorio.strategy.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jalrorio.AutoHotListValueHandler;
import jfix.ColumnFilter;
import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ComboSequence;
import jsecdef.OptionContract2;

/** Short legs of a strategy are chosen by expiry, strike and right, long legs by expiry; a long table takes short legs only when SMART routed. */
class SmartSideFilterTest {

    private final Map<ColumnIdEnum, ButtonActionHandler> rules = new EnumMap<>(ColumnIdEnum.class);

    private AutoHotListValueHandler table(ColumnFilter side) {
        return new AutoHotListValueHandler() {
            @Override
            public RuleSession getSession() {
                return () -> rules;
            }

            @Override
            public ColumnFilter getSide() {
                return side;
            }
        };
    }

    private static OptionContract2 leg(ColumnFilter side, double strike, String expiry) {
        Map<ColumnIdEnum, Object> values = new EnumMap<>(ColumnIdEnum.class);
        values.put(ColumnIdEnum.STRIKE, strike);
        values.put(ColumnIdEnum.EXPIRY, expiry);
        values.put(ColumnIdEnum.SHORT_EXPIRY, expiry);
        values.put(ColumnIdEnum.LONG_EXPIRY, expiry);
        values.put(ColumnIdEnum.RIGHT, "P");
        InvocationHandler h = (proxy, m, args) -> {
            switch (m.getName()) {
                case "getColumnValue": return values.get(args[0]);
                case "getKind": return side;
                case "hasNoDefinition": return false;
                default:
                    if (m.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, m, args);
                    }
                    throw new UnsupportedOperationException(m.getName());
            }
        };
        return (OptionContract2) Proxy.newProxyInstance(OptionContract2.class.getClassLoader(),
                new Class<?>[] {OptionContract2.class}, h);
    }

    private void rule(ColumnIdEnum column, Object accepted) {
        rules.put(column, new ButtonActionHandler(column, List.of(accepted)));
    }

    @Test
    void strikesAndRightsComeFromShortLegsAndExpiriesFromTheirSide() {
        SmartSideFilter filter = new SmartSideFilter();
        HashSet<Object>[] sets = filter.collectSets(new ComboSequence<>(Arrays.asList(leg(ColumnFilter.SHORT, 100, "A"),
                leg(ColumnFilter.LONG, 110, "B"), leg(ColumnFilter.MIXED, 120, "C"))), table(null), null, false);
        List<ColumnIdEnum> columns = Arrays.asList(filter.getColumnIds());
        assertEquals(Set.of("A"), sets[columns.indexOf(ColumnIdEnum.SHORT_EXPIRY)]);
        assertEquals(Set.of("B"), sets[columns.indexOf(ColumnIdEnum.LONG_EXPIRY)]);
        assertEquals(Set.of(100.0), sets[columns.indexOf(ColumnIdEnum.STRIKE)], "mixed legs are left out");
        assertEquals(Set.of("P"), sets[columns.indexOf(ColumnIdEnum.RIGHT)]);
    }

    @Test
    void shortLegsMatchExpiryStrikeAndRightLongLegsTheirExpiry() {
        SmartSideFilter filter = new SmartSideFilter();
        rule(ColumnIdEnum.SHORT_EXPIRY, "A");
        rule(ColumnIdEnum.LONG_EXPIRY, "B");
        rule(ColumnIdEnum.STRIKE, 100.0);
        rule(ColumnIdEnum.RIGHT, "P");
        assertTrue(filter.accepts(table(null), leg(ColumnFilter.SHORT, 100, "A")));
        assertFalse(filter.accepts(table(null), leg(ColumnFilter.SHORT, 105, "A")), "another strike");
        assertFalse(filter.accepts(table(null), leg(ColumnFilter.SHORT, 100, "B")), "a short leg is not matched by the long expiry");
        assertTrue(filter.accepts(table(null), leg(ColumnFilter.LONG, 999, "B")), "long legs: the expiry only");
        assertFalse(filter.accepts(table(null), leg(ColumnFilter.LONG, 100, "A")));
        assertFalse(filter.accepts(table(null), leg(ColumnFilter.MIXED, 100, "A")));
    }

    @Test
    void aTableTakesLegsOfTheOtherSideWhenSmartRoutedOrOfOneSpread() {
        SmartSideFilter filter = new SmartSideFilter();
        assertTrue(filter.checkSides(table(ColumnFilter.SHORT), ColumnFilter.LONG, "ISE", null, null));
        assertTrue(filter.checkSides(table(ColumnFilter.LONG), ColumnFilter.SHORT, "SMART", null, null));
        assertFalse(filter.checkSides(table(ColumnFilter.LONG), ColumnFilter.SHORT, "ISE", null, null));
        assertTrue(filter.checkSides(table(ColumnFilter.LONG), ColumnFilter.SHORT, "ISE", "s1", "s1"), "one spread");
        assertTrue(filter.checkSides(table(ColumnFilter.LONG), ColumnFilter.LONG, "ISE", null, null), "its own side");
        assertFalse(filter.checkSides(table(ColumnFilter.LONG), ColumnFilter.MIXED, "SMART", null, null));
        assertTrue(filter.bothSidesOk(ColumnFilter.LONG, ColumnFilter.SHORT));
        assertFalse(filter.bothSidesOk(ColumnFilter.LONG, ColumnFilter.MIXED));
    }
}

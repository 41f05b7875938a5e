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

/** The strike choices of the strategy tables: strikes seen with several expiries, and strike ranges with their distances. */
class StrikeRangeFilterTest {

    private final Map<ColumnIdEnum, ButtonActionHandler> rules = new EnumMap<>(ColumnIdEnum.class);
    private final AutoHotListValueHandler source = () -> () -> rules;

    /** An option (or a contract of the kind) with a strike and an expiry. */
    private static OptionContract2 leg(ColumnFilter kind, double strike, String expiry) {
        Map<ColumnIdEnum, Object> values = new EnumMap<>(ColumnIdEnum.class);
        values.put(ColumnIdEnum.STRIKE, strike);
        if (expiry != null) {
            values.put(ColumnIdEnum.EXPIRY, expiry);
        }
        values.put(ColumnIdEnum.RIGHT, "C");
        InvocationHandler h = (proxy, m, args) -> {
            switch (m.getName()) {
                case "getColumnValue": return values.get(args[0]);
                case "getKind": return kind;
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

    private static ComboSequence<OptionContract2> sequence(OptionContract2... legs) {
        return new ComboSequence<>(Arrays.asList(legs));
    }

    private static Set<Object> column(ComboFilter filter, HashSet<Object>[] sets, ColumnIdEnum column) {
        return sets[Arrays.asList(filter.getColumnIds()).indexOf(column)];
    }

    @Test
    void onlyStrikesSeenWithAnotherExpiryAreOffered() {
        DuplicateStrikeFilter filter = new DuplicateStrikeFilter();
        HashSet<Object>[] sets = filter.collectSets(sequence(leg(ColumnFilter.OPT, 100, "A"), leg(ColumnFilter.OPT, 100, "A"),
                leg(ColumnFilter.OPT, 100, "B"), leg(ColumnFilter.OPT, 110, "A"), leg(ColumnFilter.STOCK, 120, "A"),
                leg(ColumnFilter.STOCK, 120, "B")), source, null, false);
        assertEquals(Set.of(100.0), column(filter, sets, ColumnIdEnum.STRIKE), "stocks are not taken");
        assertEquals(Set.of("C"), column(filter, sets, ColumnIdEnum.RIGHT));

        sets = filter.collectSets(sequence(leg(ColumnFilter.OPT, 100, "C")), source, null, false);
        assertEquals(Set.of(), column(filter, sets, ColumnIdEnum.STRIKE), "an earlier sequence does not count");
    }

    @Test
    void aRangeOffersUpperAndLowerStrikesAndTheirDistances() {
        ComboSequence<OptionContract2> strikes = sequence(leg(ColumnFilter.OPT, 90, "A"), leg(ColumnFilter.OPT, 110, "A"),
                leg(ColumnFilter.OPT, 100, "A"));
        StrikeRangeFilter filter = new StrikeRangeFilter(false);
        HashSet<Object>[] sets = filter.collectSets(strikes, source, null, false);
        assertEquals(Set.of(100.0, 110.0), column(filter, sets, ColumnIdEnum.UPPER_STRIKE));
        assertEquals(Set.of(90.0, 100.0), column(filter, sets, ColumnIdEnum.LOWER_STRIKE));
        assertEquals(Set.of("10.0", "20.0"), column(filter, sets, ColumnIdEnum.STRIKE_DISTANCE));

        sets = new StrikeRangeFilter(true).collectSets(strikes, source, null, false);
        assertEquals(Set.of("0.0", "10.0", "20.0"), column(filter, sets, ColumnIdEnum.STRIKE_DISTANCE), "absolute distances");

        StrikeRangeFilter everyStrike = new StrikeRangeFilter(false, false);
        sets = everyStrike.collectSets(strikes, source, null, false);
        assertEquals(Set.of(90.0, 100.0, 110.0), column(everyStrike, sets, ColumnIdEnum.UPPER_STRIKE));
        assertEquals(Set.of(90.0, 100.0, 110.0), column(everyStrike, sets, ColumnIdEnum.LOWER_STRIKE));
    }

    @Test
    void aLegIsTakenWhenItFillsEitherEndOfTheRangeAndTheExpiry() {
        rules.put(ColumnIdEnum.LOWER_STRIKE, new ButtonActionHandler(ColumnIdEnum.LOWER_STRIKE, List.of(90.0)));
        rules.put(ColumnIdEnum.UPPER_STRIKE, new ButtonActionHandler(ColumnIdEnum.UPPER_STRIKE, List.of(110.0)));
        StrikeRangeFilter range = new StrikeRangeFilter(false);
        assertTrue(range.accepts(source, leg(ColumnFilter.OPT, 90, "A")));
        assertTrue(range.accepts(source, leg(ColumnFilter.OPT, 110, "B")));
        assertFalse(range.accepts(source, leg(ColumnFilter.OPT, 100, "A")));
        assertFalse(range.accepts(source, leg(ColumnFilter.STOCK, 90, "A")), "a side without strikes");

        rules.put(ColumnIdEnum.EXPIRY, new ButtonActionHandler(ColumnIdEnum.EXPIRY, List.of("A")));
        ExpiryStrikeRangeFilter dated = new ExpiryStrikeRangeFilter();
        assertTrue(dated.accepts(source, leg(ColumnFilter.OPT, 110, "A")));
        assertFalse(dated.accepts(source, leg(ColumnFilter.OPT, 110, "B")));
        assertEquals("B", dated.getValue(leg(ColumnFilter.OPT, 110, "B"), ColumnIdEnum.EXPIRY, false));
    }
}

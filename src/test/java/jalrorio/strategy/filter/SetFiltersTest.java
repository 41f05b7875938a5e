/*
 * Each ChainContract here is a dynamic proxy: getColumnValue answers from a map, getKind answers
 * OPT, and other calls run the interface's default method. The user's rules sit in a map reached
 * through a nested lambda source. The cases check that a set filter passes a leg when any of its
 * three right-column pairs passes, and that a pair set filter falls back from the first to the
 * second right. They also check the value sets each filter builds per column slot.
 */
package jalrorio.strategy.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jalrorio.AutoHotListValueHandler;
import jfix.ColumnFilter;
import jsecdef.StrategyColumns;
import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ComboSequence;
import jsecdef.ChainContract;

/** Strategy set filters: a leg matches when any of their expiry/strike pairs passes the user's rules. */
class SetFiltersTest {

    private final Map<ColumnIdEnum, ButtonActionHandler> rules = new EnumMap<>(ColumnIdEnum.class);
    /**
     * Every lookup reaches the same live rules map, so rules added midway through a case are seen
     * by the next match.
     */
    private final AutoHotListValueHandler source = () -> () -> rules;

    private void rule(ColumnIdEnum column, Object... accepted) {
        rules.put(column, new ButtonActionHandler(column, List.of(accepted)));
    }

    private static ChainContract option(Object... columnValues) {
        Map<ColumnIdEnum, Object> values = new EnumMap<>(ColumnIdEnum.class);
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put((ColumnIdEnum) columnValues[i], columnValues[i + 1]);
        }
        // Routing other calls to default methods lets filter logic written in the interface run
        // against the map.
        InvocationHandler h = (proxy, m, args) -> "getColumnValue".equals(m.getName()) ? values.get(args[0])
                : "getKind".equals(m.getName()) ? ColumnFilter.OPT : InvocationHandler.invokeDefault(proxy, m, args);
        return (ChainContract) Proxy.newProxyInstance(ChainContract.class.getClassLoader(),
                new Class<?>[] {ChainContract.class}, h);
    }

    /**
     * Every right column holds 100.0, the same as the strike, so a right rule fails only when it
     * does not accept 100.0.
     */
    private final ChainContract leg = option(ColumnIdEnum.STRIKE, 100.0, ColumnIdEnum.EXPIRY, "20240621",
            StrategyColumns.firstRight, 100.0, StrategyColumns.secondRight, 100.0, StrategyColumns.thirdRight, 100.0);

    @Test
    void aSetFilterMatchesWhenAnyOfItsThreePairsPasses() {
        SetFilter filter = new SetFilter();
        // The first and third rules reject 100.0, but the second pair has no rule yet and passes;
        // once it is given a rejecting rule, no pair passes.
        rule(StrategyColumns.firstRight, 90.0);
        rule(StrategyColumns.thirdRight, 95.0);
        assertTrue(filter.matches(source, leg), "the second pair passes");
        rule(StrategyColumns.secondRight, 99.0);
        assertFalse(filter.matches(source, leg));
    }

    @Test
    void aPairSetFilterTriesTheFirstThenTheSecondRightAgainstTheExpiry() {
        PairSetFilter filter = new PairSetFilter();
        // With the first right rejected the second still passes; rejecting the second as well
        // leaves the pair set filter nothing to try.
        rule(StrategyColumns.firstRight, 90.0);
        assertTrue(filter.matches(source, leg));
        rule(StrategyColumns.secondRight, 95.0);
        assertFalse(filter.matches(source, leg));
    }

    @Test
    void theSetColumnOffersTheSetNumbersBesideTheLegValues() {
        ComboSequence<ChainContract> legs = new ComboSequence<>(List.of(leg));
        HashSet<Object>[] sets = new SetFilter().buildSets(legs, source, null, false);
        // Slot 0 is the set column and offers the numbers 1 to 3. The leg's own values land in
        // slot 1 (expiry) and slot 4 (strike).
        assertEquals(Set.of(1, 2, 3), sets[0]);
        assertEquals(Set.of(100.0), sets[4], "first right holds the strike");
        assertEquals(Set.of("20240621"), sets[1], "first left holds the expiry");

        HashSet<Object>[] pairSets = new PairSetFilter().buildSets(legs, source, null, false);
        // The pair set filter's first slot holds the expiry.
        assertEquals(Set.of("20240621"), pairSets[0]);
        assertTrue(java.util.Arrays.stream(pairSets).noneMatch(set -> set.contains(1)), "no set column, so no set numbers");
    }
}

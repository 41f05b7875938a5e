/*
 * Each contract is a dynamic proxy whose column values come from a map and whose kind is fixed
 * when it is built. The rules live in one map that every filter reads through a nested lambda
 * source. The cases cover the expiry, dividend, strike, pair, combined and expiry/strike range
 * filters. They check which contract kinds each filter accepts and what value it reads for a
 * column. They also check whether it passes when its column has no rule and when a rule accepts or
 * rejects the value. For filters that try several pairs, one passing pair is enough.
 */
package jalrorio.strategy.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrorio.AutoHotListValueHandler;
import jfix.ColumnFilter;
import jsecdef.ComboColumns;
import jsecdef.StrategyColumns;
import jsecdef.ButtonActionHandler;
import jsecdef.ColumnIdEnum;
import jsecdef.ChainContract;

class StrategyFiltersTest {

    private final Map<ColumnIdEnum, ButtonActionHandler> rules = new EnumMap<>(ColumnIdEnum.class);
    /**
     * The source hands back the same live map each time, so rules added between assertions take
     * effect at once.
     */
    private final AutoHotListValueHandler source = () -> () -> rules;

    private void rule(ColumnIdEnum column, Object... accepted) {
        rules.put(column, new ButtonActionHandler(column, List.of(accepted)));
    }

    /** A contract whose column values come from the map. */
    private static ChainContract contract(ColumnFilter kind, Object... columnValues) {
        Map<ColumnIdEnum, Object> values = new EnumMap<>(ColumnIdEnum.class);
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put((ColumnIdEnum) columnValues[i], columnValues[i + 1]);
        }
        InvocationHandler h = (proxy, m, args) -> {
            switch (m.getName()) {
                case "getColumnValue": return values.get(args[0]);
                case "getKind": return kind;
                default:
                    // Other methods run their default body when the interface has one and throw
                    // otherwise, so a filter that calls any other abstract method stops the case
                    // instead of reading null.
                    if (m.isDefault()) {
                        return InvocationHandler.invokeDefault(proxy, m, args);
                    }
                    throw new UnsupportedOperationException(m.getName());
            }
        };
        return (ChainContract) Proxy.newProxyInstance(ChainContract.class.getClassLoader(),
                new Class<?>[] {ChainContract.class}, h);
    }

    @Test
    void expiryAndDividendFiltersCheckTheirRulesOnStockContracts() {
        ExpiryFilter expiry = new ExpiryFilter();
        DividendFilter dividend = new DividendFilter();
        ChainContract june = contract(ColumnFilter.STOCK, ColumnIdEnum.EXPIRY, "20240621",
                ColumnIdEnum.DIVIDEND_PROTECTION, "Y");
        assertTrue(expiry.matches(source, june), "no rule: every contract passes");
        // The expiry rule lists june's value, but the dividend rule wants "N" against june's "Y",
        // so only the dividend filter fails.
        rule(ColumnIdEnum.EXPIRY, "20240621");
        rule(ColumnIdEnum.DIVIDEND_PROTECTION, "N");
        assertTrue(expiry.matches(source, june));
        assertFalse(dividend.matches(source, june));
        // A contract whose expiry is not listed fails, and a null contract is refused rather than
        // matched.
        assertFalse(expiry.matches(source, contract(ColumnFilter.STOCK, ColumnIdEnum.EXPIRY, "20240719")));
        assertFalse(expiry.matches(source, null));
        // The dividend filter reads both the dividend protection and the expiry columns, while the
        // expiry filter has no value for dividend protection.
        assertEquals("Y", dividend.getValue(june, ColumnIdEnum.DIVIDEND_PROTECTION, false));
        assertEquals("20240621", dividend.getValue(june, ColumnIdEnum.EXPIRY, false));
        assertNull(expiry.getValue(june, ColumnIdEnum.DIVIDEND_PROTECTION, false));
        // By kind, the dividend filter takes stock and the expiry filter refuses options.
        assertTrue(dividend.accepts(ColumnFilter.STOCK, null));
        assertFalse(expiry.accepts(ColumnFilter.OPT, null));
    }

    @Test
    void strikeFilterResolvesStrikeRightAndTradingClass() {
        // Built with true, this is the full strike filter that also checks the strike rule, as the
        // later case shows.
        StrikeFilter filter = new StrikeFilter(true);
        ChainContract call = contract(ColumnFilter.OPT, ColumnIdEnum.STRIKE, 105.0, ColumnIdEnum.RIGHT, "C",
                ColumnIdEnum.TRADING_CLASS, "XYZ");
        assertEquals(105.0, filter.getValue(call, ColumnIdEnum.STRIKE, false));
        assertEquals("C", filter.getValue(call, ColumnIdEnum.RIGHT, false));
        assertEquals("XYZ", filter.getValue(call, ColumnIdEnum.TRADING_CLASS, false));
        // A future still yields its strike, but a stock yields null for strike, and a right text
        // the filter does not recognise yields null.
        assertEquals(95.0, filter.getValue(contract(ColumnFilter.FUT, ColumnIdEnum.STRIKE, 95.0), ColumnIdEnum.STRIKE, false));
        assertNull(filter.getValue(contract(ColumnFilter.STOCK, ColumnIdEnum.STRIKE, 1.0), ColumnIdEnum.STRIKE, false));
        assertNull(filter.getValue(contract(ColumnFilter.OPT, ColumnIdEnum.RIGHT, "???"), ColumnIdEnum.RIGHT, false));
        // Options and futures are accepted and stock is refused, matching the kinds that yielded a
        // strike above.
        assertTrue(filter.accepts(ColumnFilter.OPT, null));
        assertTrue(filter.accepts(ColumnFilter.FUT, null));
        assertFalse(filter.accepts(ColumnFilter.STOCK, null));
    }

    @Test
    void onlyTheFullStrikeFilterChecksTheStrikeRule() {
        // The rules want strike 100.0 and right "C".
        rule(ColumnIdEnum.STRIKE, 100.0);
        rule(ColumnIdEnum.RIGHT, "C");
        ChainContract call105 = contract(ColumnFilter.OPT, ColumnIdEnum.STRIKE, 105.0, ColumnIdEnum.RIGHT, "C");
        // The call at 105.0 fails only the strike check, which just the true form makes. The put
        // fails the right check in either form.
        assertFalse(new StrikeFilter(true).matches(source, call105));
        assertTrue(new StrikeFilter(false).matches(source, call105));
        ChainContract put105 = contract(ColumnFilter.OPT, ColumnIdEnum.STRIKE, 105.0, ColumnIdEnum.RIGHT, "P");
        assertFalse(new StrikeFilter(false).matches(source, put105));
    }

    @Test
    void pairFilterReadsExpiryOnTheLeftAndStrikeOnTheRight() {
        ChainContract option = contract(ColumnFilter.OPT, ColumnIdEnum.STRIKE, 50.0, ColumnIdEnum.EXPIRY, "20241220");
        // pairTwo reads the strike for the second right column and the expiry for the second left.
        // For a stock it reads null.
        assertEquals(50.0, PairFilter.pairTwo.getValue(option, StrategyColumns.secondRight, false));
        assertEquals("20241220", PairFilter.pairTwo.getValue(option, StrategyColumns.secondLeft, false));
        assertNull(PairFilter.pairTwo.getValue(contract(ColumnFilter.STOCK, ColumnIdEnum.STRIKE, 50.0),
                StrategyColumns.secondRight, false));
    }

    @Test
    void combinedFilterNeedsTheStrikeRuleAndMatchesWhenAnyPairDoes() {
        CombinedFilter filter = new CombinedFilter();
        // All three right columns equal the strike of 100.0, so any pair passes until its rule
        // rejects 100.0.
        ChainContract leg = contract(ColumnFilter.OPT, ColumnIdEnum.STRIKE, 100.0, ColumnIdEnum.EXPIRY, "20240621",
                StrategyColumns.firstRight, 100.0, StrategyColumns.secondRight, 100.0, StrategyColumns.thirdRight, 100.0);
        assertFalse(filter.matches(source, leg), "no strike-kind rule: nothing matches");
        rule(ColumnIdEnum.STRIKE, 100.0);
        assertTrue(filter.matches(source, leg));
        // Rejecting the first two rights still leaves the third pair; rejecting the third as well
        // fails all three.
        rule(StrategyColumns.firstRight, 90.0);
        rule(StrategyColumns.secondRight, 95.0);
        assertTrue(filter.matches(source, leg), "the third pair still matches");
        rule(StrategyColumns.thirdRight, 99.0);
        assertFalse(filter.matches(source, leg));
        // With the third rule removed a pair passes again, so the failure that follows comes only
        // from the strike rule now wanting 105.0.
        rules.remove(StrategyColumns.thirdRight);
        rule(ColumnIdEnum.STRIKE, 105.0);
        assertFalse(filter.matches(source, leg), "the strike-kind rule must pass first");
    }

    @Test
    void expiryStrikeRangeFilterTakesTheAlternateColumnsWhenAsked() {
        // With all three flags true, the column ids the filter offers leave out
        // ComboColumns.RIGHT.
        assertFalse(List.of(new ExpiryStrikeRangeFilter(true, true, true).getColumnIds()).contains(ComboColumns.RIGHT));
    }
}

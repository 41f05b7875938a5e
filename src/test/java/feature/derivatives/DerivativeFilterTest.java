/*
 * Checks which derivative contracts the list filters keep, with each contract built from a cache
 * entry of server tags. RangeFilter2 bounds one column inclusively and reads a null bound as open.
 * AlternateValueLimits bounds the price. matchesFilter and evaluateFilter compare a contract's
 * names, currency, type and period with a Contract2.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jsecdef.ColumnIdEnum;
import jfix.ExpiryPair.ExpiryType;
import jsecdef.DerivativeCacheEntry;

/** Which derivative contracts a list keeps: column ranges, price limits and the contract filter. */
class DerivativeFilterTest {

    /** A call option definition as the server sends it, with the given tags changed. */
    private static DerivativeContract contract(Object... tagsAndValues) {
        // Each test contract starts from the same call option fields. The pairs passed in are set
        // afterwards, so a pair overrides the default for its tag.
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SEC_TYPE, "OPT");
        e.setField(DerivativeCacheEntry.EXCHANGE, "CBOE");
        e.setField(DerivativeCacheEntry.EXPIRY, "20250117");
        e.setField(DerivativeCacheEntry.PRICE, "2.5");
        e.setField(DerivativeCacheEntry.PUT_OR_CALL, "1");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        e.setField(DerivativeCacheEntry.UNDERLYING, "IBM");
        // Arguments alternate an Integer tag and a String value, so the loop steps by two and
        // casts each half.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            e.setField((Integer) tagsAndValues[i], (String) tagsAndValues[i + 1]);
        }
        return new DerivativeContract(e, ExpiryType.REGULAR, "", false);
    }

    @Test
    void rangeFilterKeepsValuesWithinItsInclusiveBounds() {
        RangeFilter2 range = new RangeFilter2(ColumnIdEnum.access_price, 2.0, 3.0);
        // Both bounds are inclusive: prices 2 and 3 pass, while 1.99 and 3.01 fall just outside
        // and fail.
        assertTrue(range.matches(contract(DerivativeCacheEntry.PRICE, "2")));
        assertTrue(range.matches(contract(DerivativeCacheEntry.PRICE, "3")));
        assertFalse(range.matches(contract(DerivativeCacheEntry.PRICE, "1.99")));
        assertFalse(range.matches(contract(DerivativeCacheEntry.PRICE, "3.01")));
        // A null bound leaves that side open. So -5 passes with only the upper bound 3.0, and 1e9
        // passes with only the lower bound 2.0.
        assertTrue(new RangeFilter2(ColumnIdEnum.access_price, null, 3.0).matches(contract(DerivativeCacheEntry.PRICE, "-5")), "no lower bound");
        assertTrue(new RangeFilter2(ColumnIdEnum.access_price, 2.0, null).matches(contract(DerivativeCacheEntry.PRICE, "1e9")), "no upper bound");
        assertEquals(ColumnIdEnum.access_price, range.getColumn());
    }

    @Test
    void missingOrForeignValuesPassOnlyAnOpenRange() {
        DerivativeContract noExpiry = contract(DerivativeCacheEntry.EXPIRY, "");
        // With both bounds null nothing is compared, so even the missing maturity passes. Setting
        // either bound makes it fail.
        assertTrue(new RangeFilter2(ColumnIdEnum.maturity_days, null, null).matches(noExpiry));
        assertFalse(new RangeFilter2(ColumnIdEnum.maturity_days, "A", null).matches(noExpiry));
        assertFalse(new RangeFilter2(ColumnIdEnum.maturity_days, null, "Z").matches(noExpiry));
        // Text bounds never match the numeric price column, even when they are as wide as A to Z.
        assertFalse(new RangeFilter2(ColumnIdEnum.access_price, "A", "Z").matches(contract()), "text bounds do not take a price");
        // The underlying column compares as text. The default symbol sorts after A and before J,
        // so it is inside A..J and outside J..Z.
        assertTrue(new RangeFilter2(ColumnIdEnum.underlying, "A", "J").matches(contract()));
        assertFalse(new RangeFilter2(ColumnIdEnum.underlying, "J", "Z").matches(contract()));
    }

    @Test
    void alternateLimitsTestThePriceInclusively() {
        DerivativeContract c = contract(DerivativeCacheEntry.PRICE, "2.5");
        // A bound equal to the price 2.5 still matches. Moving either bound 0.1 past the price
        // excludes it.
        assertTrue(new AlternateValueLimits(2.5, 3).containsQuote(c));
        assertTrue(new AlternateValueLimits(1, 2.5).matches(c));
        assertFalse(new AlternateValueLimits(1, 2.4).containsQuote(c));
        assertFalse(new AlternateValueLimits(2.6, 9).containsQuote(c));
    }

    @Test
    void contractFilterNeedsNamesTheSetFilterAndItsPeriod() {
        Contract2 any = new Contract2(9401, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 twoYears = new Contract2(9402, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        twoYears.setPeriod(2);
        // The contract without setPeriod passes for period 3. twoYears, with period 2, passes only
        // for period 2.
        assertTrue(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "IBM", "USD", 3, any), "period 1 takes any");
        assertTrue(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "IBM", "USD", 2, twoYears));
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "IBM", "USD", 3, twoYears));
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "MSFT", "USD", 1, any));
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "", "", "USD", 1, any));
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "IBM", "", 1, any));
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.OPT, "IBM", "IBM", "USD", 1, null), "no filter set");
        assertFalse(DerivativeContract.matchesFilter(100, ColumnFilter.UNSUPPORTED, "IBM", "IBM", "USD", 1, any));

        // The description is set to the filter's symbol. The default contract has no description
        // and fails against the same filter.
        DerivativeContract c = contract(DerivativeCacheEntry.DESCRIPTION, "IBM");
        assertTrue(c.evaluateFilter(any), "the underlying is matched against the exchange text");
        assertFalse(contract().evaluateFilter(any));
    }
}

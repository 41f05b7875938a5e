/*
 * Checks the two ways of picking derivatives from a chain by a predicate. selectWithFilters keeps
 * every contract in an expiry range that passes. selectFiltered keeps only the leading run that
 * passes. Both results come out sorted by expiry, then by price.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jfix.ExpiryPair.ExpiryType;
import jsecdef.DerivativeCacheEntry;

/** Picking the derivatives of a chain for an expiry range and filters. */
class DerivativeRequestBuilderTest {

    private static DerivativeContract option(String expiry, String price) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.SEC_TYPE, "OPT");
        e.setField(DerivativeCacheEntry.EXCHANGE, "CBOE");
        e.setField(DerivativeCacheEntry.EXPIRY, expiry);
        e.setField(DerivativeCacheEntry.PRICE, price);
        e.setField(DerivativeCacheEntry.PUT_OR_CALL, "1");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        e.setField(DerivativeCacheEntry.UNDERLYING, "IBM");
        return new DerivativeContract(e, ExpiryType.REGULAR, "", false);
    }

    /**
     * Sorted, the chain runs 20241220, then 20250117 at 1, 2.5 and 4, then 20250221 and 20250321.
     */
    private static final List<DerivativeContract> CHAIN = List.of(option("20250321", "2.5"), option("20250117", "4"),
            option("20250117", "1"), option("20250221", "2.5"), option("20250117", "2.5"), option("20241220", "2.5"));

    private static String names(Collection<DerivativeContract> contracts) {
        return contracts.stream().map(c -> c.getExpiry().toExpiryString() + "@" + c.getPrice()).collect(Collectors.joining(" "));
    }

    @Test
    void filteringScansTheWholeRangeWhileTheFilteredRunStopsAtTheFirstMiss() {
        // The range 20250101..20250301 drops 20241220 and 20250321. A price below 3 drops the 4,
        // which leaves three contracts.
        assertEquals("20250117@1.0 20250117@2.5 20250221@2.5", names(DerivativeRequestBuilder.selectWithFilters(CHAIN,
                new ExpiryRange("20250101", "20250301"), c -> c.getPrice() < 3)));
        assertEquals("20241220@2.5 20250117@1.0 20250117@2.5", names(DerivativeRequestBuilder.selectFiltered(CHAIN,
                c -> c.getPrice() < 3)));
    }
}

/*
 * Builds two ES futures on CME that differ only in expiry and checks that the selector's
 * expirations array lists those expiries in the order they were added. The selector is built with
 * null as its second argument, and only its expirations are read.
 */
package feature.futureselector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

class FutureContractSelectorTest {

    @Test
    void expirationsListTheContractsExpiries() {
        OrderBatch contracts = new OrderBatch();
        for (String expiry : new String[] { "20240315", "20240621" }) {
            DerivativeCacheEntry e = new DerivativeCacheEntry();
            e.setField(DerivativeCacheEntry.SYMBOL, "ES");
            e.setField(DerivativeCacheEntry.EXCHANGE, "CME");
            e.setField(DerivativeCacheEntry.SEC_TYPE, "FUT");
            e.setField(DerivativeCacheEntry.MULTIPLIER, "50");
            e.setField(DerivativeCacheEntry.EXPIRY, expiry);
            contracts.add(e);
        }
        FutureContractSelector selector = new FutureContractSelector(contracts, null);
        assertArrayEquals(new String[] { "20240315", "20240621" }, selector.getExpirations());
    }
}

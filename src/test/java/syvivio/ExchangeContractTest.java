/*
 * Checks ExchangeContract as the key of the map inside OrderTypesCache. Entries are keyed by
 * contract id and exchange, and a newly built key with equal values finds the stored types.
 */
package syvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jclient.OrderTypesCache;

/** The key of the listed order types: one entry per contract and exchange, found again by an equal key. */
class ExchangeContractTest {

    @Test
    void listedTypesAreFoundUnderTheirContractAndExchange() {
        OrderTypesCache cache = new OrderTypesCache();
        IbTypes smart = new IbTypes("LMT"), island = new IbTypes("MKT");
        cache.put(8314, "smart", smart);
        cache.put(8314, "ISLAND", island);
        Map<ExchangeContract, IbTypes> entries = cache.getEntries();
        assertEquals(2, entries.size());
        // The entry was put under lower-case "smart" yet is found with an upper-case key, so
        // letter case does not separate entries here.
        assertSame(smart, entries.get(new ExchangeContract(8314, "SMART")));
        assertSame(island, entries.get(new ExchangeContract(8314, "ISLAND")));
        // Same exchange but a different contract id: there is no entry.
        assertNull(entries.get(new ExchangeContract(8315, "SMART")));
    }

    @Test
    void equalityNeedsTheSameConidAndExchange() {
        assertEquals(new ExchangeContract(2, null), new ExchangeContract(2, null));
        // A null exchange and an empty one give the same hash code; the test does not require the
        // two keys to be equal.
        assertEquals(new ExchangeContract(2, null).hashCode(), new ExchangeContract(2, "").hashCode());
        assertNotEquals(new ExchangeContract(2, null), new ExchangeContract(2, "ARCA"));
        assertNotEquals(new ExchangeContract(3, "ARCA"), new ExchangeContract(2, "ARCA"));
        // An object of another type is not equal, even a string that describes the same key.
        assertNotEquals(new ExchangeContract(3, "ARCA"), "conid=3 exch=ARCA");
    }
}

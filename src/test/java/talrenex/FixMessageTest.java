/*
 * Checks that a report whose expiry and multiplier were filled from a derivative cache entry
 * passes both on to the synthetic copy made from it.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;
import jsecdef.DerivativeCacheEntry;

/** A report of the server and the synthetic copy booked from it. */
class FixMessageTest {

    @Test
    void aSyntheticCopyKeepsTheContractDetailsFilledFromTheCache() {
        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.EXPIRY, "20270115");
        entry.setField(DerivativeCacheEntry.MULTIPLIER, "100");
        FixMessage report = new FixMessage(new ProxyMessage(""), false);
        report.fillExpiry(entry);
        report.fillMultiplier(entry);
        FixMessage copy = report.copyAsSynthetic();
        assertEquals("20270115", copy.getExpiry());
        // The cached text "100" is read back from the copy as the double 100.0.
        assertEquals(100.0, copy.getMultiplier());
    }
}

/*
 * Loads order types from a proxy message whose fields are joined with the FIX field separator,
 * then requests STK on SMART. The callback must have fired exactly once by the time request
 * returns, with TRUE and the very IbTypes instance that get returns.
 */
package feature.ibtypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.FixIbTypesResponseParser;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import jutils.IntPair;
import syvivio.IbTypes;

/** Supported order types by exchange and security type, as the manager hands them to requests. */
class IbTypesManagerTest {

    @Test
    void loadedTypesAreDeliveredAsSuccess() {
        IbTypesManager manager = new IbTypesManager();
        manager.loadFrom(new FixIbTypesResponseParser(new ProxyMessage(
                String.join(FixMessageBase.FIELD_SEPARATOR, "6430=STK/SMART", "6431=LMT/1"))));
        List<IntPair<Boolean, IbTypes>> results = new ArrayList<>();
        manager.request("SMART", "STK", results::add);
        assertEquals(1, results.size());
        assertEquals(Boolean.TRUE, results.get(0).getFirst());
        // assertSame rather than equals, because the request hands out the stored instance.
        assertSame(manager.get("SMART", "STK"), results.get(0).getSecond());
    }
}

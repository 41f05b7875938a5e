package feature.futureselector;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.*;
import jsecdef.*;

/** Restoring a saved future row: its key written and read back, the returned definition it picks, and the page row it fills. */
class FutureRestoreTest {

    private final Owner owner = new Owner("ES", 0, "USD", "CME", "ES", false);

    private static DerivativeCacheEntry def(int conid, String exchange, String tradingClass) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.EXCHANGE, exchange);
        e.setField(DerivativeCacheEntry.TRADING_CLASS, tradingClass);
        return e;
    }

    private Contract2 picked(DerivativeCacheEntry... defs) {
        OrderBatch batch = new OrderBatch();
        for (DerivativeCacheEntry d : defs) batch.add(d);
        FutureRequest request = new FutureRequest(owner, false);
        new TypeSelectAction(owner, request).process(new SecdefResponse(null, "ES", null, batch));
        return request.getResolved();
    }

    @Test
    void savedKeysReadBackToTheSameOwnerAndMalformedOnesAreRejected() {
        Owner fixed = new Owner("ES", 495512, "USD", "CME", "ES", true);
        assertEquals("ES|495512|USD|CME|ES|true", fixed.key());
        assertEquals(fixed, Owner.parse(fixed.key()));
        assertEquals("CONTFUT:ES", Owner.parse("CONTFUT:ES").key());
        assertTrue(Owner.isValid("ES|1|USD|CME||")); // empty trailing fields count
        for (String bad : new String[] {"CME|ES|false", "ES|x|USD|CME|ES|false", "CONTFUT:"}) {
            assertNull(Owner.parse(bad), bad);
            assertFalse(Owner.isValid(bad), bad);
        }
    }

    @Test
    void definitionIsPickedByExchangeThenTradingClassElseTheFirst() {
        assertEquals(3, picked(def(1, "GLOBEX", "ES"), def(2, "CME", "MES"), def(3, "CME", "ES")).getConid());
        assertEquals(2, picked(def(1, "GLOBEX", "ES"), def(2, "CME", "MES")).getConid());
        assertEquals(1, picked(def(1, "GLOBEX", "ES"), def(2, "EUREX", "ES")).getConid());
        assertSame(Contract2.EMPTY, picked());
    }

    @Test
    void resolvedContractFillsTheRowItWasSavedFor() {
        BlotterComponent page = new BlotterComponent("futures");
        OrderRow row = new OrderRow();
        page.addRow(row);
        int index = ClientContext.instance().getBlotter().addPage(page);
        PromoAction restore = new PromoAction(owner, new WatchlistSource(new WatchlistRow(index, row), row));
        Contract2 found = picked(def(7, "CME", "ES"));
        restore.onContract(found);
        assertSame(found, row.getContract());
        restore.onContract(Contract2.EMPTY); // nothing found: the row keeps what it has
        assertSame(found, row.getContract());
    }
}

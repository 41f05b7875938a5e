/*
 * Tests resolving futures. FutureResolveTask turns a secdef response into a map keyed by
 * ContractID. It keeps futures with the requested future's symbol, drops expired ones unless
 * skipCheck is set, and keeps only the accepted keys when a set is given. A destroyed owner gets
 * no callback at all. resolve drains the Swing event queue before reading the result without
 * waiting, so a null means the callback never ran.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables;

import altatec.chart.ChartModel;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;
import jfix.ColumnFilter;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/** Resolving the futures of a bundle's product: live futures of the same product come back keyed by conid. */
class FutureResolveTaskTest {

    /**
     * The shared context whose contract cache every future built here is registered with.
     */
    private static final ClientContext CONTEXT = ClientContext.getInstance();

    private static Contract2 future(int conid, String symbol, String expiry) {
        Contract2 c = new Contract2(conid, symbol, ColumnFilter.FUT, "CME", "USD");
        c.setExpiry(expiry);
        CONTEXT.getContractCache().register(c);
        return c;
    }

    /**
     * One DerivativeCacheEntry per contract carrying its conid, symbol and sec type FUT, wrapped
     * in one response.
     */
    private static SecdefResponse answer(Contract2... contracts) {
        OrderBatch entries = new OrderBatch();
        for (Contract2 c : contracts) {
            DerivativeCacheEntry e = new DerivativeCacheEntry();
            e.setField(DerivativeCacheEntry.CONID, String.valueOf(c.getConid()));
            e.setField(DerivativeCacheEntry.SYMBOL, c.getSymbol());
            e.setField(DerivativeCacheEntry.SEC_TYPE, "FUT");
            entries.add(e);
        }
        return new SecdefResponse("1", "ES", null, entries);
    }

    private static Map<?, ?> resolve(boolean skipCheck, Set<String> accepted, Destroyables.Collector collector, SecdefResponse response)
            throws Exception {
        CompletableFuture<Map<?, ?>> result = new CompletableFuture<>();
        java.util.function.Consumer<Map<?, ?>> callback = result::complete;
        // The requested future is ES 88000 expiring in 2099, and the answer goes to the callback.
        new FutureResolveTask(new InstanceListener() { }, callback, skipCheck, CONTEXT,
                future(88000, "ES", "20991215"), accepted, collector.view(), null).process(response);
        SwingUtilities.invokeAndWait(() -> { });
        // getNow(null) yields null when the callback never ran, which tells no answer apart from
        // an empty map.
        return result.getNow(null);
    }

    @Test
    void withoutAConnectionTheRequesterGetsAnEmptyAnswerAndTheChartLoadEnds() throws Exception {
        CompletableFuture<Map<ContractID, Contract2>> result = new CompletableFuture<>();
        ChartModel chart = new ChartModel(null, null, null);
        FuturesResolver.resolveFutures("test", future(88000, "ES", "20991215"), true, false, Destroyables.newCollector(), chart,
                result::complete);
        // Without a connection the requester gets an empty map, and the chart has nothing loaded.
        assertEquals(Map.of(), result.get(3, TimeUnit.SECONDS));
        assertTrue(chart.isEmpty());
    }

    @Test
    void onlyLiveFuturesOfTheSameProductAndAcceptedKeysAreKept() throws Exception {
        Contract2 live = future(88001, "ES", "20991215"), expired = future(88002, "ES", "20000317"),
                other = future(88003, "NQ", "20991215"), later = future(88004, "ES", "20990315");
        SecdefResponse response = answer(live, expired, other, later);
        // Both live ES futures stay; the expired ES one and the NQ one are dropped.
        assertEquals(Set.of(new ContractID(88001), new ContractID(88004)), resolve(false, null, Destroyables.newCollector(), response).keySet());
        // skipCheck keeps the expired ES future but still drops NQ.
        assertEquals(Set.of(new ContractID(88001), new ContractID(88002), new ContractID(88004)),
                resolve(true, null, Destroyables.newCollector(), response).keySet(), "skipCheck keeps expired futures");
        // With an accepted set, only the live futures in it remain.
        assertEquals(Set.of(new ContractID(88004)), resolve(false, Set.of(later.getKey()), Destroyables.newCollector(), response).keySet());
    }

    @Test
    void aDestroyedOwnerGetsNoAnswerAndAMissingResponseAnEmptyOne() throws Exception {
        Destroyables.Collector destroyed = Destroyables.newCollector();
        // The owner is destroyed before resolving, so the callback never runs and resolve returns
        // null.
        destroyed.destroy();
        assertNull(resolve(false, null, destroyed, answer(future(88005, "ES", "20991215"))));
        assertEquals(Map.of(), resolve(false, null, Destroyables.newCollector(), null));
    }
}

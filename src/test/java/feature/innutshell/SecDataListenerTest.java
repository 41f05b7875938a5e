package feature.innutshell;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The in-a-nutshell feed's contract look-up of a set of ids. */
class SecDataListenerTest {

    @Test
    void lookUpAnswersEveryIdWithAnEmptyContractForFailures() throws Exception {
        Contract2 known = new Contract2(71001, "NUT", ColumnFilter.STOCK, "SMART", "USD");
        ClientContext.getInstance().getContractRegistry().register(known);

        Map<Integer, Contract2> contracts = new Flags().requestSecData(Set.of(71001, 71002)).get(5, TimeUnit.SECONDS);

        assertEquals(2, contracts.size());
        assertSame(known, contracts.get(71001));
        assertSame(Contract2.EMPTY, contracts.get(71002), "not reachable: answered empty, not left waiting");
    }

    @Test
    void completesOnlyOnceEveryIdAnswered() throws Exception {
        Map<Integer, Contract2> results = new HashMap<>();
        CompletableFuture<Map<Integer, Contract2>> future = new CompletableFuture<>();
        Set<Integer> ids = Set.of(1, 2);
        Contract2 first = new Contract2(1, "A", ColumnFilter.STOCK, "SMART", "USD");

        new SecDataListener(new Flags(), results, 1, ids, future).onData(first);
        assertFalse(future.isDone(), "one of two answered");
        new SecDataListener(new Flags(), results, 2, ids, future).onError("no such contract");
        assertTrue(future.isDone(), "an error is an answer too");
        assertSame(results, future.get());
        assertSame(first, results.get(1));
        assertSame(Contract2.EMPTY, results.get(2));
    }
}

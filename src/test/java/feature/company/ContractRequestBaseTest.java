/*
 * Checks lookups whose text names a combo of two symbols joined by a plus. A combo already
 * registered with the shared client context comes back as a one-entry batch wrapping that
 * contract, and the batch is stored so a repeat lookup gets the same batch. An unregistered combo
 * falls through to the ordinary symbol search, and nothing is stored. Each test runs against a
 * connection to localhost port 1, which is set up before the test and restored after it.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ResultMessage;
import jclient.WatchlistSource;
import jconnection.Connection;
import jfix.ColumnFilter;
import jfix.TagValueMessage;
import jsecdef.OrderBatch;

/** A company lookup typed as a combo ("A+B"): answered from the known combo and kept for the next lookup. */
class ContractRequestBaseTest {

    private final ClientContext context = ClientContext.getInstance();
    private Connection before;

    /**
     * Keeps every batch handed to onResult, in order. The other callbacks are ignored.
     */
    static class Recorder implements LookupCallback {
        final List<OrderBatch> results = new ArrayList<>();
        public void onResult(WatchlistSource source, OrderBatch result, ResultMessage message) { results.add(result); }
        public void onComplete(TagValueMessage message) { }
        public void onError(String key, String reason) { }
        public Window getWindow() { return null; }
    }

    @BeforeEach
    void deadConnection() {
        // the fundamentals half of the lookup cannot be sent and ends at once
        before = ClientContext.getConnection();
        context.setConnection(new Connection("localhost", 1));
    }

    @AfterEach
    void restore() {
        context.setConnection(before);
    }

    @Test
    void comboNameIsAnsweredWithTheKnownComboAndCachedForTheNextLookup() {
        Contract2 combo = new Contract2(93100001, "QZA+QZB", ColumnFilter.COMBO, "SMART", "USD");
        context.getContractRegistry().register(combo);
        ContractCache cache = new ContractCache();
        Recorder first = new Recorder(), second = new Recorder();

        // Spaces and lower case are normalised before the combo is looked up, so this finds the
        // combo registered as QZA+QZB.
        cache.fetch(" qza+qzb ", first);
        assertEquals(1, first.results.size());
        OrderBatch batch = first.results.get(0);
        assertEquals(1, batch.size());
        // The batch entry is a SelectionValidator, and its contract is the very instance that was
        // registered.
        SelectionValidator entry = (SelectionValidator) batch.get(0);
        assertSame(combo, entry.getContract());

        cache.fetch("QZA+QZB", second);
        assertEquals(List.of(batch), second.results, "the second lookup is answered from the stored batch");
    }

    @Test
    void unknownComboFallsBackToTheSymbolSearchAndKeepsNothing() {
        ContractCache cache = new ContractCache();
        Recorder unknown = new Recorder(), plain = new Recorder(), later = new Recorder();
        cache.fetch("QZC+QZD", unknown);
        cache.fetch("QZE", plain);
        // the search cannot go out here, so each lookup ends with the search's empty answer
        assertEquals(1, unknown.results.size());
        assertTrue(unknown.results.get(0).isEmpty());
        assertEquals(1, plain.results.size());

        Contract2 combo = new Contract2(93100002, "QZC+QZD", ColumnFilter.COMBO, "SMART", "USD");
        context.getContractRegistry().register(combo);
        cache.fetch("QZC+QZD", later);
        assertSame(combo, ((SelectionValidator) later.results.get(0).get(0)).getContract(),
                "the empty answer was not kept, so the combo known now is found");
    }
}

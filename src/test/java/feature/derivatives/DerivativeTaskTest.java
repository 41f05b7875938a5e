/*
 * Checks which contract types the dispatcher requests for an underlying, and that a later request
 * for the same underlying joins the first. The dispatcher runs request tasks inline. The requested
 * types are read back, in order, from the sink's status entries.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** Asking for the derivatives of an underlying: which types are requested, and callers joining a request under way. */
class DerivativeTaskTest {

    /** The session's service, running the request work at once instead of on the client's executor. */
    private final DerivativeDispatcher dispatcher = new DerivativeDispatcher() {
        // Runs each DerivativeTask on the calling thread, so the request exists before request
        // returns. Any other runnable is dropped.
        @Override
        void submit(ContractSource underlying, Runnable task) {
            if (task instanceof DerivativeTask) {
                task.run();
            }
        }
    };

    /**
     * These callbacks do nothing, since the tests look only at the requested types.
     */
    private final DerivativeCacheCallback waiting = new DerivativeCacheCallback() {
        @Override
        public void onReady(DerivativeCache cache) {
        }

        @Override
        public void fail(String reason) {
        }
    };

    private List<ColumnFilter> requestedTypes(ContractSource underlying) {
        return DerivativeDispatcher.getSink(dispatcher, underlying).statusEntries().stream()
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Test
    void optionsOfAStockAreRequestedForEachLegTypeAndALaterCallerJoins() {
        ContractSource stock = ContractSource.intern(91001, "AAA", ColumnFilter.STOCK, "SMART");
        dispatcher.request(stock, LightWeightDerivativeRequestManager$DerivativeCacheType.OPT, waiting);
        // An OPT request on a stock asks for two types, OPTION and then DETAILED.
        assertEquals(List.of(ColumnFilter.OPTION, ColumnFilter.DETAILED), requestedTypes(stock));

        // A FOP request for the same stock finds the request under way and adds no type.
        dispatcher.request(stock, LightWeightDerivativeRequestManager$DerivativeCacheType.FOP, waiting);
        assertEquals(List.of(ColumnFilter.OPTION, ColumnFilter.DETAILED), requestedTypes(stock),
                "a request under way is joined, not widened");
        // Returns false because the sink already has a request under way.
        assertTrue(!DerivativeDispatcher.getSink(dispatcher, stock).addCallback(waiting, null));
    }

    @Test
    void aDirectUnderlyingAsksForItsOwnTypeOnly() {
        // A DIRECT underlying requests only its own type, even when FOP is asked for.
        ContractSource direct = ContractSource.intern(91002, "BBB", ColumnFilter.DIRECT, "SMART");
        dispatcher.request(direct, LightWeightDerivativeRequestManager$DerivativeCacheType.FOP, waiting);
        assertEquals(List.of(ColumnFilter.DIRECT), requestedTypes(direct));
    }
}

/*
 * Checks that a quote data fetcher given one priced contract and the empty contract finishes and
 * reports success, so the invalid entry does not keep the fetch open.
 */
package feature.quotedetails.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;

import trader.order.util.MultiEcDataFetcher$FinishFetchStrategy;

/** The quote cells fetched for a set of contracts. */
class QuoteDataFetcherTest {

    @Test
    void invalidContractsAmongValidOnesDoNotHoldTheFetchOpen() {
        Contract2 priced = new Contract2(927_611, "QDF", null, "SMART", "USD");
        priced.getInstrumentState().setMarkPrice(100);
        // A one-element array lets the callback lambda record the success flag, since a captured
        // local must be effectively final.
        boolean[] succeeded = new boolean[1];
        QuoteDataFetcher fetcher = new QuoteDataFetcher(Arrays.asList(priced, Contract2.EMPTY), List.of(1), 1000,
                ClientContext.getInstance(), false, MultiEcDataFetcher$FinishFetchStrategy.FINISH_WHEN_ALL_CELLS_FETCHED,
                null, (fields, success) -> succeeded[0] = success);
        // The checks run right after construction, so the fetch is expected to be finished already
        // when the constructor returns.
        assertTrue(fetcher.isFinished());
        assertTrue(succeeded[0]);
    }
}

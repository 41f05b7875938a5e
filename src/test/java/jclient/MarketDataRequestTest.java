/*
 * Tests that a future from MarketDataRequest.futureOf, asked for after start, completes once the
 * contract's market data holds the value. The last price is set directly on the contract's market
 * data, the future is read with a three-second limit, and the request is cancelled in finally.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** Values of a contract's market data asked for through a request. */
class MarketDataRequestTest {

    @Test
    void aValueAskedForAfterTheStartCompletesOnceItIsKnown() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        MarketDataRequest request = new MarketDataRequest(ibm, false);
        request.start();
        try {
            // The future is made before any last price exists, so it has to complete from the
            // later update and cannot complete at once.
            CompletableFuture<Double> last = request.futureOf(InstrumentState::getLastPrice);
            ibm.getMarketData().setLast(101.5);

            assertEquals(101.5, last.get(3, TimeUnit.SECONDS));
        } finally {
            request.cancel();
        }
    }
}

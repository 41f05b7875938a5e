/*
 * Tests PriceRequestHelper's static requestMarkPrices and requestDeliveryPrices by recording every
 * answer, together with its PriceType, through a callback. Contracts get fresh conids from a
 * static counter, and a NaN mark leaves a contract without a mark price, so that price has to
 * arrive later through its market data. One answer is expected to merge the usable cached prices,
 * the prices already at hand and the late ones. It is given exactly once, when the last price
 * arrives. An empty contract list answers at once, and a null callback with an empty list does not
 * throw.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.*;
import org.junit.jupiter.api.Test;
import jclient.Contract2;
import jclient.PriceType;
import jfix.ColumnFilter;

/** The price collection job of model snapshots: cached prices, prices at hand and late prices gathered into one answer. */
class PriceRequestHelperTest {
    /**
     * The counter is pre-incremented, so the first contract gets 957,001 and every contract in the
     * JVM gets its own conid.
     */
    private static int conids = 957_000;
    private final List<Map<Integer, Double>> answers = new ArrayList<>();
    private final List<PriceType> types = new ArrayList<>();
    /**
     * Each answer is copied, so a later change to the helper's map cannot alter a recorded answer.
     */
    private final PriceCallback callback = (prices, type) -> { answers.add(new HashMap<>(prices)); types.add(type); };

    private static Contract2 contract(double mark) {
        Contract2 c = new Contract2(++conids, "PR" + conids, ColumnFilter.STOCK, "SMART", "USD");
        if (!Double.isNaN(mark)) c.getMarketData().setMarkPrice(mark);
        return c;
    }

    @Test
    void cachedAndLivePricesAnswerOnceWhenTheLastArrives() {
        Contract2 cached = contract(Double.NaN), atHand = contract(20), late = contract(Double.NaN), staleCache = contract(40);
        // The cache holds Double.MAX_VALUE for staleCache, and the test expects that value to
        // count as invalid, so staleCache's live mark of 40 is used instead.
        Map<Integer, Double> cache = new HashMap<>(Map.of(cached.getConid(), 10.0, staleCache.getConid(), Double.MAX_VALUE));
        PriceRequestHelper.requestMarkPrices(List.of(cached, atHand, late, staleCache), cache, callback);
        assertTrue(answers.isEmpty(), "still waiting for one price");
        // Setting the last missing mark completes the set, which sends the one answer.
        late.getMarketData().setMarkPrice(30);
        assertEquals(List.of(Map.of(cached.getConid(), 10.0, atHand.getConid(), 20.0, late.getConid(), 30.0, staleCache.getConid(), 40.0)), answers,
                "an invalid cached price is asked for live");
        assertEquals(List.of(PriceType.MARK_PRICE_GENTICK), types);
        // A second update to the same contract must not produce another answer.
        late.getMarketData().setMarkPrice(31);
        assertEquals(1, answers.size(), "answered once");
    }

    @Test
    void cachedPricesAloneAndNoContractsAnswerAtOnce() {
        Contract2 a = contract(Double.NaN);
        // The same contract is listed twice but gives one map entry, and since its price is cached
        // the answer comes back before the call returns.
        PriceRequestHelper.requestDeliveryPrices(List.of(a, a), Map.of(a.getConid(), 5.0), callback);
        assertEquals(List.of(Map.of(a.getConid(), 5.0)), answers);
        assertEquals(List.of(PriceType.DLV_PER_CONTRACT), types);
        PriceRequestHelper.requestMarkPrices(List.of(), Map.of(), callback);
        assertEquals(Map.of(), answers.get(1));
        assertDoesNotThrow(() -> PriceRequestHelper.requestMarkPrices(List.of(), Map.of(), null));
    }
}

package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jfix.ProxyMessage;

/** A model's summary: replies parsed per account or symbol, and a reply handed to the request awaiting its model. */
class ModelSummaryCacheTest {

    private static final char SOH = (char) 1;

    private static ProxyMessage reply(String... fields) {
        return new ProxyMessage(0, String.join(String.valueOf(SOH), fields));
    }

    @Test
    void balancesArePerAccountOfTheModelRoundedToCents() {
        ModelSummaryCache cache = new ModelSummaryCache();
        Map<AccountSpec, Double> cash = new BalancesLoader(cache).parse(
                reply("1=U100", "6916=10.456", "6915=99", "1=U200", "6916=5", "6916=7.001"), "Growth");

        assertEquals(List.of(new AccountSpec("U100", "Growth"), new AccountSpec("U200", "Growth")), List.copyOf(cash.keySet()));
        assertEquals(10.46, cash.get(new AccountSpec("U100", "Growth")));
        assertEquals(7.0, cash.get(new AccountSpec("U200", "Growth")), "a later value replaces the earlier");
        assertEquals(99.0, new SummaryLoader(cache).parse(reply("1=U100", "6915=99", "6916=1"), "Growth").valueOf(new AccountSpec("U100", "Growth")));
        assertNull(new BalancesLoader(cache).parse(null, "Growth"));
    }

    @Test
    void detailsCarrySymbolAndFirstValueOverToLaterEntries() {
        QuoteDetailMap details = new DetailLoader(new ModelSummaryCache()).parse(
                reply("15=AAA", "6917=1.5", "6918=2.5", "6008=BBB", "8046=3"), "Growth");

        assertEquals(List.of("AAA", "BBB"), List.copyOf(details.keySet()));
        assertEquals(1.5, details.get("BBB").getFirst());
        assertEquals(3.0, details.get("BBB").getSecond());
        assertEquals(2.5, details.get("AAA").getSecond());
    }

    @Test
    void aPublishedReplyCompletesOnlyTheRequestForItsModel() throws Exception {
        ModelSummaryCache cache = new ModelSummaryCache();
        AtomicReference<PositionMap> early = new AtomicReference<>(new PositionMap());
        cache.requestSummary("Growth", early::set);
        assertNull(early.get(), "before reinit a request answers null at once");

        cache.reinit();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ProxyMessage> got = new AtomicReference<>();
        ModelSummaryCache.setExpectedSymbol(cache, "Growth");
        ModelSummaryCache.setPendingCallback(cache, (jalrotor.models.Callback<ProxyMessage>) m -> {
            got.set(m);
            done.countDown();
        });

        cache.publish(reply("6700=Income", "6914=CASH"));
        ProxyMessage mine = reply("6700=Growth", "6914=CASH", "1=U1", "6916=3");
        cache.publish(mine);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(mine, got.get());
        assertNull(ModelSummaryCache.getExpectedSymbol(cache));
    }
}

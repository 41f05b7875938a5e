package com.ib.nia.omed.model.basket;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.omed.model.control.BasketStore;

/** The basket cache the basket window and the contract tree share: compositions, their listeners and basket prices. */
class BasketCacheTest {

    private final BasketCache cache = BasketCache.getInstance();
    private final Recorder recorder = new Recorder();

    private static final class Recorder implements BasketCacheObserver {
        final List<BasketComposition> added = new ArrayList<>();
        final List<BasketComposition> changed = new ArrayList<>();
        final List<String> prices = new ArrayList<>();

        @Override
        public void onCompositionsChanged(BasketComposition... baskets) {
            added.addAll(Arrays.asList(baskets));
        }

        @Override
        public void onCompositionChanged(BasketComposition basket) {
            changed.add(basket);
        }

        @Override
        public void onPriceChanged(ContractID conid, Double price) {
            prices.add(conid + "=" + price);
        }
    }

    @AfterEach
    void tearDown() {
        cache.removeListener(recorder);
    }

    @Test
    void newBasketIsCreatedOnceAndAnnouncedToListeners() {
        ContractID conid = ContractID.valueOf(910000001);
        cache.addListener(recorder);
        int replayed = recorder.added.size();
        cache.addListener(recorder); // a second registration is ignored: no second replay
        assertEquals(replayed, recorder.added.size());

        BasketComposition basket = cache.getOrCreateComposition(conid, "BSK", Currency.valueOf("USD"));
        assertSame(basket, cache.getOrCreateComposition(conid, "OTHER", Currency.valueOf("EUR")));
        assertEquals(List.of(basket), recorder.added.subList(replayed, recorder.added.size()));
        assertSame(basket, cache.getComposition(conid));
        assertTrue(cache.getCompositions().contains(basket));

        Recorder late = new Recorder();
        cache.addListener(late); // a new listener is handed every current composition
        cache.removeListener(late);
        assertTrue(late.added.contains(basket));
    }

    @Test
    void savedDefaultBasketReplacesTheCachedOneAndIsNotStored() {
        ContractID conid = ContractID.valueOf(910000002);
        cache.getOrCreateComposition(conid, "BSK", Currency.valueOf("USD"));
        cache.addListener(recorder);
        BasketComposition edited = new BasketComposition(conid, "BSK2", Currency.valueOf("USD"));
        cache.putComposition(edited);
        assertSame(edited, cache.getComposition(conid));
        assertEquals(List.of(edited), recorder.changed);
        assertTrue(BasketStore.getInstance().getCompositions().stream().noneMatch(c -> conid.equals(c.getConid())));
    }

    @Test
    void basketPriceFromTheFeedIsCachedAndPassedOn() {
        ContractID conid = ContractID.valueOf(910000003);
        assertTrue(cache.getPrice(conid).isNaN()); // no price yet
        cache.addListener(recorder);
        new PriceSubscription(cache, conid, conid).onPriceChanged(() -> 12.5);
        assertEquals(12.5, cache.getPrice(conid));
        assertEquals(List.of("910000003=12.5"), recorder.prices);
        cache.closeVisiblePrice(conid); // closing a basket never opened is ignored
    }
}

/*
 * Exercises RefDataStore over a Context built from dynamic proxies that log every method name
 * called, keep posted messages, and answer loadAlias from savedAliases. The tests read those
 * records to see what the store saved, removed or announced. Covered are alias lookup and upkeep,
 * and interest rates per currency with their channel, saving and issue reason. Also covered is
 * handing an underlying to the release callback once the last future on it is unsubscribed.
 */
package com.ib.nia.refstore;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.control.message.ConidResolveMessage;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.service.PriceSubscriber;

/** The engine's reference data store: contract id aliases and interest rates per currency and channel. */
class RefDataStoreTest {

    /** Calls made on the engine's outside parts (history database, dispatcher), by method name. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Every argument passed to a post call, in order.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * What the fake history database's loadAlias returns for each old id; ids not present give
     * null.
     */
    private final Map<ContractID, ContractID> savedAliases = new HashMap<>();

    @SuppressWarnings("unchecked")
    private <T> T part(Class<T> type) {
        // Each call is logged by name before it is answered, so tests can check which database
        // methods ran, though not with what arguments.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            calls.add(m.getName());
            switch (m.getName()) {
                case "getHistDb": return part(HistDb.class);
                // Getters for the controller, dispatcher and notifier return another proxy of the
                // declared type, so calls on those are logged too.
                case "getController": case "getDispatcher": case "getNotifier": return part(m.getReturnType());
                case "loadAlias": return savedAliases.get(a[0]);
                case "post": posted.add(a[0]); return null;
                case "getCalendar": return new java.util.GregorianCalendar(2030, 0, 2); // the model date
                default: break;
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            if (r == double.class) return 0.0;
            if (Map.class.isAssignableFrom(r)) return Collections.emptyMap();
            if (Set.class.isAssignableFrom(r)) return Collections.emptySet();
            if (Collection.class.isAssignableFrom(r)) return Collections.emptyList();
            return null;
        });
    }

    /**
     * Passes null as the second and third constructor arguments. Only the last test supplies a
     * second one, a consumer collecting released ids.
     */
    private RefDataStore store() {
        return new RefDataStore(part(Context.class), null, null);
    }

    @Test
    void aliasesAreKeptSavedAndDropped() {
        RefDataStore store = store();
        ContractID old = new ContractID(501), now = new ContractID(502);
        // Neither memory nor loadAlias knows 501, so the lookup gives INVALID_CONID.
        assertEquals(ContractID.INVALID_CONID, store.getAlias(old), "no alias anywhere");
        store.setAlias(old, now);
        assertEquals(now, store.getAlias(old));
        assertTrue(calls.contains("saveAlias"));
        // Setting INVALID_CONID as the target removes the alias from the database and from later
        // lookups.
        store.setAlias(old, ContractID.INVALID_CONID);
        assertTrue(calls.contains("removeAlias"), "an invalid id drops the mapping");
        assertEquals(ContractID.INVALID_CONID, store.getAlias(old));

        // The mapping 601 to 602 exists only in the fake database. The lookup loads it, returns
        // 602 and posts exactly one message, a ConidResolveMessage.
        savedAliases.put(new ContractID(601), new ContractID(602));
        assertEquals(new ContractID(602), store.getAlias(new ContractID(601)), "found in the database");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof ConidResolveMessage, "the resolution is announced");
    }

    @Test
    void ratesArePerCurrencyAndOnlyNonAutoRatesAreSaved() {
        RefDataStore store = store();
        Currency eur = new Currency("EUR");
        InterestRate rate = new InterestRate();
        rate.setCurrency(eur);
        rate.setRate(1.0, 0.03);
        // An AUTO rate is stored and gives EUR the AUTO channel but is not saved; it counts only
        // for the AUTO channel.
        store.addRate(rate, DataChannel.AUTO);
        assertNotNull(store.getRate(eur));
        assertTrue(store.getIrCurrencies().contains(eur), "a first rate gives the currency its channel");
        assertEquals(DataChannel.AUTO, store.getIrChannel(eur));
        assertFalse(calls.contains("saveRate"), "automatic rates live in memory");
        assertTrue(store.hasRate(eur, DataChannel.AUTO));
        assertFalse(store.hasRate(eur, DataChannel.MANUAL));

        // The same rate added on MANUAL is saved and makes hasRate true for MANUAL as well.
        store.addRate(rate, DataChannel.MANUAL);
        assertTrue(calls.contains("saveRate"));
        assertTrue(store.hasRate(eur, DataChannel.MANUAL));

        // removeRate records the given reason until a later addRate clears it. A null reason is
        // recorded as the text unknown reason.
        store.removeRate(eur, "stale");
        assertNull(store.getRate(eur));
        assertEquals("stale", store.getIrIssueReason(eur));
        store.addRate(rate, DataChannel.AUTO);
        assertNull(store.getIrIssueReason(eur), "a new rate clears the issue");
        store.removeRate(eur, null);
        assertEquals("unknown reason", store.getIrIssueReason(eur));
    }

    @Test
    void anUnderlyingIsLeftWithTheLastDerivativeOnIt() {
        List<ContractID> released = new ArrayList<>();
        RefDataStore store = new RefDataStore(part(Context.class), released::add, null);
        Currency usd = new Currency("USD");
        Contract stock = new Contract(new ContractID(701), "RHO", AssetType.STK, usd, "RHO", null);
        Contract march = new FutureContract(new ContractID(702), "RHO", usd, "RHO", stock, new Expiry("20300315"), 10.0);
        Contract june = new FutureContract(new ContractID(703), "RHO", usd, "RHO", stock, new Expiry("20300615"), 10.0);
        // Collections::emptyList fits PriceSubscriber's single abstract method, so one subscriber
        // serves both futures.
        PriceSubscriber subscriber = Collections::emptyList;
        store.subscribe(march, subscriber);
        store.subscribe(june, subscriber);
        store.unsubscribe(march, subscriber);
        // Both futures have the stock as underlying. After the march future goes, the stock still
        // has subscribers; only after the june one goes is its id given to the release callback.
        assertTrue(store.hasSubscribers(stock.getConid()), "the june future still needs it");
        store.unsubscribe(june, subscriber);
        assertFalse(store.hasSubscribers(stock.getConid()));
        assertTrue(released.contains(stock.getConid()));
    }
}

/*
 * Exercises the contract store that RefDataStore hands out, built over a Context assembled
 * entirely from dynamic proxies. Every Notifier.send is captured in sent, and the tests read the
 * last ResourceQueryMessage to see which contract was requested or removed. The tests cover
 * reusing a stored underlying inside later futures and filing futures under their direct
 * underlying. They also cover requesting a missing contract once, remembering a rejection, and
 * requesting a main index that an index points to.
 */
package com.ib.nia.refstore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.Context;
import com.ib.nia.control.Notifier;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType;
import com.ib.nia.histdb.HistDb;

/** The engine's contract store: contracts and their underlyings kept once, and each missing contract requested once. */
class ContractLookupTest {

    private final List<QueueMessage> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T part(Class<T> type) {
        // Builds a do-nothing implementation of the interface. Notifier.send records its message
        // and getCalendar gives 2 January 2030. Interfaces from com.ib.nia packages and HistDb get
        // further proxies so getter chains do not end in null. boolean, long, int and double
        // results are false or zero, maps, sets and other collections come back empty, and
        // anything else is null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (type == Notifier.class && m.getName().equals("send")) { sent.add((QueueMessage) a[0]); return null; }
            if (m.getName().equals("getCalendar")) return new GregorianCalendar(2030, 0, 2);
            if (r.isInterface() && r.getName().startsWith("com.ib.nia")) return part(r);
            if (r == HistDb.class) return part(HistDb.class);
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

    private static final Currency USD = new Currency("USD");
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh store and an
     * empty sent list, and counts in sent start at zero.
     */
    private final ContractLookup store = new RefDataStore(part(Context.class), null, null).getContractStore();

    /**
     * Reads the newest captured message, checks that it concerns cid, and returns whether it asked
     * to add or remove.
     */
    private SubscriptionType lastRequest(ContractID cid) {
        ResourceQueryMessage<?> msg = (ResourceQueryMessage<?>) sent.get(sent.size() - 1);
        assertEquals(cid, msg.getResource());
        return msg.getSubscriptionType();
    }

    @Test
    void aFutureIsFiledUnderItsUnderlyingWhichIsStoredOnce() {
        IndexContract index = new IndexContract(new ContractID(71001), "OMI", USD, "OMI", null, null);
        store.add(index);
        // A separate IndexContract with the same id 71001 is the future's underlying. After add,
        // the future must point at the instance stored first.
        IndexContract copy = new IndexContract(new ContractID(71001), "OMI", USD, "OMI", null, null);
        FutureContract fut = new FutureContract(new ContractID(71002), "OMI", USD, "OMI", copy, new Expiry("20300315"), 10.0);
        store.add(fut);

        assertSame(fut, store.get(fut.getConid()));
        assertSame(index, fut.getDirectUnderlying(), "the future shares the stored underlying");
        assertEquals(Set.of(fut), store.getFutures(index.getConid()));
        // Removing the future takes it out of its underlying's set and sends a REMOVE for it.
        store.remove(fut.getConid());
        assertTrue(store.getFutures(index.getConid()).isEmpty());
        assertEquals(SubscriptionType.REMOVE, lastRequest(fut.getConid()));
    }

    @Test
    void aFutureOnAFutureIsForgottenUnderItsDirectUnderlying() {
        IndexContract index = new IndexContract(new ContractID(74001), "OMI", USD, "OMI", null, null);
        FutureContract fut = new FutureContract(new ContractID(74002), "OMI", USD, "OMI", index, new Expiry("20300315"), 10.0);
        FutureContract futOnFut = new FutureContract(new ContractID(74003), "OMI", USD, "OMI", fut, new Expiry("20300315"), 10.0);
        // Only the outer future is added, and it is filed under fut, its direct underlying, not
        // under the index.
        store.add(futOnFut);
        assertEquals(Set.of(futOnFut), store.getFutures(fut.getConid()));
        store.remove(futOnFut.getConid());
        assertTrue(store.getFutures(fut.getConid()).isEmpty());
    }

    @Test
    void aMissingContractIsRequestedOnceAndARejectedOneNotAgain() {
        ContractID cid = new ContractID(72001);
        // An unknown contract gives null and sends one ADD; asking again while that is pending
        // sends nothing more.
        assertNull(store.request(cid));
        assertEquals(SubscriptionType.ADD, lastRequest(cid));
        assertNull(store.request(cid));
        assertEquals(1, sent.size(), "a pending request is not sent again");

        // After a rejection, request still gives null and sends nothing, and the reason is kept.
        store.reject(cid, "unknown");
        assertNull(store.request(cid));
        assertEquals(1, sent.size());
        assertEquals("unknown", store.getRejection(cid));

        Contract stock = new Contract(cid, "PI", AssetType.STK, USD, "PI", null);
        // Adding the contract clears its rejection. Request then returns the stored instance
        // without sending anything.
        store.add(stock);
        assertNull(store.getRejection(cid));
        assertSame(stock, store.request(cid));
        assertNull(store.remove(new ContractID(72002)));
        assertEquals(1, sent.size(), "removing an unknown contract sends nothing");
    }

    @Test
    void anIndexOnAnotherMainIndexRequestsTheMainIndex() {
        ContractID main = new ContractID(73100);
        // The index names 73100 as its main index, which is not stored, so adding it sends an ADD
        // for 73100. A second index on the same main index sends nothing more.
        store.add(new IndexContract(new ContractID(73001), "RHO", USD, "RHO", main, null));
        assertEquals(SubscriptionType.ADD, lastRequest(main));
        store.add(new IndexContract(new ContractID(73002), "RHO2", USD, "RHO2", main, null));
        assertEquals(1, sent.size(), "the main index is requested once");
    }
}

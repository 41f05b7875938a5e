/*
 * Tests ValidContractCache and the dependencies built on it. With no connected session every first
 * subscribe queries and fails, so a key starts FAILED. A later publish turns it READY and tells
 * every listener, and the last unsubscribe clears the key. dependencyFor gives one dependency per
 * key, and AndDependencyGroup combines them: the group becomes ready when all members are ready
 * and fails with the message of a failing member. The cache sits on the ClientContext singleton,
 * so each test uses its own conids.
 */
package app.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;

import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The cache of valid contracts the risk views wait on: subscribing, publishing values and errors, and groups of dependencies on it. */
class ValidContractDependencyTest {

    /**
     * Shares the ClientContext singleton across tests; the conids 101 to 401 keep the keys apart.
     */
    private final ValidContractCache cache = new ValidContractCache(ClientContext.getInstance());

    /**
     * The symbol "S" plus the conid lets the events show which contract arrived.
     */
    private static Contract2 stock(int conid) {
        return new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    /** Records what a subscriber is told. */
    private static final class Told implements Callback<ContractID, Contract2>, DependencyListener {
        final List<String> events = new CopyOnWriteArrayList<>(); // told from the scheduler thread too

        @Override
        public void onValue(ContractID key, Contract2 value) {
            events.add("value " + key + " " + value.getSymbol());
        }

        @Override
        public void onError(ContractID key, String error) {
            // Only the key is kept, so the assertions do not depend on the error text.
            events.add("error " + key);
        }

        @Override
        public void onDependencyReady(Dependable dpd) {
            events.add("ready " + dpd.getName());
        }

        @Override
        public void onDependencyFailed(Dependable dpd, String error) {
            events.add("failed " + error);
        }
    }

    @Test
    void subscribersGetThePublishedContractAndLaterOnesGetItAtOnce() {
        ContractID id = new ContractID(101);
        Told first = new Told();
        cache.subscribe(id, first); // not connected: the query fails and the key is FAILED
        assertEquals(List.of("error 101"), first.events);
        // Status constants are compared by identity.
        assertSame(DependencyCache.STATUS_FAILED, cache.getStatus(id));

        Told second = new Told();
        cache.subscribe(id, second); // the stored error, without a new query
        assertEquals(List.of("error 101"), second.events);

        // publish returns true because listeners exist, and each listener then hears the value
        // after its earlier error.
        assertTrue(cache.publish(id, stock(101)));
        assertEquals(List.of("error 101", "value 101 S101"), first.events);
        assertEquals(List.of("error 101", "value 101 S101"), second.events);
        assertSame(DependencyCache.STATUS_READY, cache.getStatus(id));
        // Publishing a value clears the stored error.
        assertNull(cache.getError(id));

        Told late = new Told();
        cache.subscribe(id, late);
        // A subscriber arriving after the value hears only the value.
        assertEquals(List.of("value 101 S101"), late.events);
        assertEquals("S101", cache.getContract(id).getSymbol());
        assertTrue(cache.hasListener(id, late));
    }

    @Test
    void lastUnsubscribeDropsTheContractAndItsStatus() {
        ContractID id = new ContractID(102);
        Told a = new Told();
        Told b = new Told();
        cache.subscribe(id, a);
        Destroyable removeB = cache.subscribe(id, b); // the handle the subscriber keeps
        cache.publish(id, stock(102));

        // unsubscribe returns false while another listener remains, and the contract and READY
        // status stay.
        assertFalse(cache.unsubscribe(id, a)); // b still listens
        assertSame(DependencyCache.STATUS_READY, cache.getStatus(id));
        assertFalse(cache.hasListener(id, a));
        assertEquals("S102", cache.getContract(id).getSymbol());
        // Destroying the subscribe handle acts as the last unsubscribe, so the contract and the
        // status are gone.
        removeB.destroy();
        assertNull(cache.getContract(id));
        assertNull(cache.getStatus(id));
        assertFalse(cache.publish(id, stock(102))); // nobody to tell
    }

    @Test
    void unsubscribeAllLetsTheListenerGoFromEveryKey() {
        Told t = new Told();
        ContractID x = new ContractID(103);
        ContractID y = new ContractID(104);
        cache.subscribe(x, t);
        cache.subscribe(y, t);
        // release removes t from every key it listened to.
        cache.release(t);
        assertFalse(cache.hasListener(x, t));
        assertFalse(cache.hasListener(y, t));
        // The publish no longer reaches t; its events hold only the two errors from the first
        // subscribes.
        cache.publish(x, stock(103));
        assertEquals(List.of("error 103", "error 104"), t.events);
    }

    @Test
    void publishedChainMarksItsUsableRootValid() {
        Contract2 underlying = stock(201);
        Contract2 option = new Contract2(202, "OPT", ColumnFilter.OPT, "SMART", "USD");
        // The option's chain leads to stock 201, its root.
        option.setUnderlying(underlying);
        ContractID optionId = new ContractID(202);
        cache.subscribe(optionId, new Told());
        cache.publish(optionId, option);
        assertTrue(cache.isValidContract(new ContractID(201))); // the root of the chain
        // Only the root is marked valid, not the published option itself.
        assertFalse(cache.isValidContract(optionId));

        ContractID bad = new ContractID(203);
        cache.subscribe(bad, new Told());
        cache.publish(bad, new Contract2(0, "NONE", ColumnFilter.STOCK, "SMART", "USD")); // no conid: not usable
        // A contract with conid 0 is not marked valid.
        assertFalse(cache.isValidContract(new ContractID(0)));
    }

    @Test
    void groupIsReadyWhenEveryContractIsKnownAndFailsWithTheMissingOnes() {
        cache.subscribe(new ContractID(301), new Told());
        cache.subscribe(new ContractID(302), new Told());
        cache.publish(new ContractID(301), stock(301));
        cache.publish(new ContractID(302), stock(302));

        AndDependencyGroup both = new AndDependencyGroup("both");
        both.addDependency(cache.dependencyFor(new ContractID(301)));
        both.addDependency(cache.dependencyFor(new ContractID(302)));
        assertSame(cache.dependencyFor(new ContractID(301)), cache.dependencyFor(new ContractID(301))); // one per key
        Told t = new Told();
        // Both members are already ready, so the single ready event arrives during resolve. The
        // name shows the group name followed by each member in brackets.
        both.resolve(t);
        assertTrue(both.isReady2());
        assertEquals(1, t.events.size());
        assertTrue(t.events.get(0).startsWith("ready both["), t.events.get(0));

        AndDependencyGroup withMissing = new AndDependencyGroup("some");
        withMissing.addDependency(cache.dependencyFor(new ContractID(301)));
        withMissing.addDependency(cache.dependencyFor(new ContractID(399))); // never published: fails unconnected
        Told u = new Told();
        withMissing.resolve(u);
        assertTrue(withMissing.getStatus().isFail());
        // The listener hears one failure whose message names the missing member's dependency.
        assertEquals(List.of("failed (ValidECDpd 399 not connected)"), u.events);
        assertEquals("(ValidECDpd 399 not connected)", withMissing.getFailMessage());
        // A group that is ready reports an empty fail message.
        assertEquals("", both.getFailMessage());
    }

    @Test
    void groupWaitsForItsLastMember() throws InterruptedException {
        cache.subscribe(new ContractID(401), new Told());
        cache.publish(new ContractID(401), stock(401));
        AndDependencyGroup group = new AndDependencyGroup("wait");
        group.addDependency(cache.dependencyFor(new ContractID(401)));
        // A member that becomes ready only once its delay has passed.
        group.addDependency(new DelayDependency(30));
        Told t = new Told();
        group.resolve(t);
        assertTrue(group.getStatus().isChecking()); // the contract is known, the delay is not over
        assertEquals(List.of(), t.events);
        // The ready event arrives from another thread. The test polls up to 100 times with 20 ms
        // sleeps, about two seconds, until something is recorded.
        for (int i = 0; i < 100 && t.events.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The ready name lists the members in the order they were added.
        assertEquals(List.of("ready wait[ValidECDpd 401][Delay-30]"), t.events);
    }
}

/*
 * Tests the scan result contract model: `Contract` fields set through `contract()`, the
 * `ContractScanner.contractOrder` comparator, and the `Contracts` list with its contract id index
 * and rank renumbering. It also covers the `DelayedAvailability` helpers, `RequestQueue` waits and
 * the `EntryFilter` cache. Each test builds its own lists and rows. The exception is the
 * `EntryFilter` cache, so that test uses an underlying made unique with `System.nanoTime`.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;

class ScanResultContractsTest {

    private static Contract contract(int id, int rank, String legs) {
        Contract c = new Contract();
        c.setContractID(id);
        c.setRank(rank);
        c.setLegs(legs);
        return c;
    }

    /**
     * Each `ContractScanner` method other than `getScanContract` is a no-op or returns null or
     * false, so only the wrapped contract affects ordering and matching.
     */
    private static ContractScanner row(Contract c) {
        return new ContractScanner() {
            public Contract getScanContract() { return c; }
            public Contract2 getScanView() { return null; }
            public void setScanView(Contract2 view) { }
            public void onScanComplete(Contract contract, ScanResponse response) { }
            public void onScanFailed(Contract contract, ScanResponse response) { }
            public void stop() { }
            public boolean isScanning() { return false; }
            public void start() { }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    void resultRowsSortByRankWithOtherObjectsLast() {
        ContractScanner third = row(contract(3, 2, null));
        ContractScanner first = row(contract(1, 0, null));
        ContractScanner noContract = row(null);
        List<Object> rows = new ArrayList<>(Arrays.asList("x", third, noContract, first));
        // Ranks 0 and 2 come first in rank order, then the row without a contract, then the plain
        // String.
        rows.sort(ContractScanner.contractOrder);
        assertEquals(Arrays.asList(first, third, noContract, "x"), rows);
        // Equal ranks compare as 0 even though the ids, 1 and 9, differ.
        assertEquals(0, ContractScanner.contractOrder.compare(first, row(contract(9, 0, null))));
    }

    @Test
    void findContractMatchesIdLegsAndUnderlying() {
        Contracts list = new Contracts();
        Contract plain = contract(5, 0, null);
        Contract combo = contract(5, 1, "5;1|6;-1");
        list.add(plain);
        list.add(combo);
        // The legs must match as well as the id: id 5 with legs finds the combo, and id 5 without
        // legs finds the plain contract. A third argument of "7,0,1" matches neither, giving null.
        assertSame(combo, list.findContract(5, "5;1|6;-1", null));
        assertSame(plain, list.findContract(5, null, null));
        assertNull(list.findContract(5, null, "7,0,1"));
    }

    @Test
    void idIndexFollowsAddsAndRemovals() {
        Contracts list = new Contracts();
        Contract a = contract(11, 0, null);
        list.add(a);
        // The id index read by `containsContractId` is kept up to date by each of `add`,
        // `addElement`, `addAll`, `remove` and `removeAll`, as the following checks show.
        assertTrue(list.containsContractId(11));
        Contract b = contract(12, 0, null);
        list.addElement(b);
        assertTrue(list.containsContract(b));
        list.remove(a);
        assertFalse(list.containsContractId(11));
        list.removeAll(Arrays.asList(b));
        assertFalse(list.containsContractId(12));
        list.addAll(Arrays.asList(contract(13, 0, null)));
        assertTrue(list.containsContractId(13));
    }

    @Test
    void idIndexKeepsAnIdWhileAContractWithItRemains() {
        Contracts list = new Contracts();
        Contract plain = contract(11, 0, null);
        list.add(plain);
        list.add(contract(11, 1, "11;1|12;-1"));
        assertTrue(list.containsContractId(11));
        // Two contracts share id 11. Removing the plain one keeps the id in the index because the
        // combo remains; removing index 0, now the combo, finally drops it.
        list.remove(plain);
        assertTrue(list.containsContractId(11));
        list.remove(0);
        assertFalse(list.containsContractId(11));
    }

    @Test
    void renumberRanksGivesListIndexes() {
        Contracts list = new Contracts();
        list.add(contract(1, 7, null));
        list.insertElementAt(contract(2, 3, null), 0);
        // After contract 2 is inserted at index 0, `renumberRanks` replaces the stored ranks 3 and
        // 7 with the positions 0 and 1.
        list.renumberRanks();
        assertEquals(0, list.get(0).getRank());
        assertEquals(2, list.get(0).getContractID());
        assertEquals(1, list.get(1).getRank());
    }

    @Test
    void legsOrRankFallsBackToId() {
        // An empty legs string counts as no legs, so `getLegsOrRank` falls back to the id, "42".
        assertEquals("42", contract(42, 0, "").getLegsOrRank());
        assertEquals("1;1", contract(42, 0, "1;1").getLegsOrRank());
        // A contract with id 0 is not valid.
        assertFalse(contract(0, 0, null).isValid());
    }

    @Test
    void rowMatchesContractBySameIdAndLegs() {
        ContractScanner r = row(contract(8, 0, "8;1"));
        // `matches` compares id and legs but not rank, so ranks 4 and 0 still match while missing
        // legs do not. A row without a contract matches a null contract.
        assertTrue(DelayedAvailability.matches(r, contract(8, 4, "8;1")));
        assertFalse(DelayedAvailability.matches(r, contract(8, 0, null)));
        assertTrue(DelayedAvailability.matches(row(null), null));
        // `isTrue` accepts " YES " despite the surrounding spaces, and `isAvailable` gives false
        // for null.
        assertTrue(DelayedAvailability.isTrue(" YES "));
        assertFalse(DelayedAvailability.isAvailable(null));
    }

    @Test
    void parameterWaitsShareOneQuery() {
        RequestQueue queue = new RequestQueue(new ScannerSubscriptions());
        rallero.MarketDataRequest req = () -> "r1";
        // `req` is the first waiter and gets false. Null is a later waiter, recorded as the queue
        // itself; enqueuing `req` again leaves two waits.
        assertFalse(queue.enqueue(req));
        assertTrue(queue.enqueue(null));
        assertTrue(queue.isWaiting(queue));
        queue.enqueue(req);
        assertEquals(2, queue.size());
        queue.dequeue(req);
        assertFalse(queue.isWaiting(req));
        // without parameters yet, the queue's own wait stays
        assertTrue(queue.isWaiting(queue));
    }

    @Test
    void statisticEntriesReusedOnlyWhenCacheIsOk() {
        String underlying = "T28-" + System.nanoTime();
        // Under `CACHE_IS_OK`, a second `get` returns the same two-entry array. A null preference
        // builds a new array, which then becomes the one later `CACHE_IS_OK` calls return.
        EntryFilter[] first = EntryFilter.get(1, underlying, KeepAlivePreference.CACHE_IS_OK);
        assertEquals(2, first.length);
        assertEquals("NEW_LOWS", first[1].getColumn());
        assertSame(first, EntryFilter.get(1, underlying, KeepAlivePreference.CACHE_IS_OK));
        EntryFilter[] fresh = EntryFilter.get(1, underlying, null);
        assertNotSame(first, fresh);
        assertSame(fresh, EntryFilter.get(1, underlying, KeepAlivePreference.CACHE_IS_OK));
    }
}

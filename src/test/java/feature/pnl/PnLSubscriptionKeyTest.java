package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Daily P&L subscriptions of an account: merging the ids asked for, and splitting the received values into kept and taken ones. */
class PnLSubscriptionKeyTest {

    private static PnLSubscriptionKey key(String account, Integer... ids) {
        return new PnLSubscriptionKey(account, new java.util.HashSet<>(Set.of(ids)), null);
    }

    @Test
    void subscriptionsOfOneAccountUniteTheirIdsAndOthersAreNotMerged() {
        PnLSubscriptionKey a = key("U1", 1, 2);
        PnLSubscriptionKey merged = PnLSubscriptionKey.merged(a, key("U1", 2, 3));
        assertEquals(Set.of(1, 2, 3), PnLSubscriptionKey.idsOf(merged));
        assertEquals("U1", PnLSubscriptionKey.accountOf(merged));
        assertEquals(Set.of(1, 2), PnLSubscriptionKey.idsOf(a)); // the merged key is a new one
        assertSame(a, PnLSubscriptionKey.merged(a, key("U2", 9)));
        assertSame(a, PnLSubscriptionKey.merged(a, null));
    }

    @Test
    void valuesOutsideTheIdsAreTakenIntoASnapshotWhichThenGivesBackTheIdsValues() {
        Map<Integer, String> received = new HashMap<>(Map.of(1, "a", 2, "b", 5, "e"));
        received.put(6, null);
        PnLSnapshot snapshot = PnLSubscriptionKey.snapshotOf(key("U1", 1, 2), received);
        assertEquals(Map.of(1, "a", 2, "b"), received); // the ids' values stay
        assertEquals(Map.of(5, "e"), PnLSnapshot.valuesOf(snapshot)); // a missing value is dropped
        assertEquals("U1", PnLSnapshot.accountOf(snapshot));
        assertNull(PnLSubscriptionKey.snapshotOf(key("U1", 1, 2), received)); // nothing outside the ids
        Map<Integer, String> later = new HashMap<>(Map.of(7, "g", 8, "h"));
        PnLSnapshot more = PnLSubscriptionKey.snapshotOf(key("U1"), later);
        assertEquals(Map.of(8, "h"), more.filterBy(key("U1", 8)));
        assertEquals(Map.of(7, "g"), PnLSnapshot.valuesOf(more));
    }
}
